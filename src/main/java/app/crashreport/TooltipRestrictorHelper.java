/*
 * Fixed tooltip answers: canShowTooltip returns true for any arguments, and
 * getTooltipShownCallback returns null, so callers get no shown callback.
 */
package app.crashreport;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;

import df.k60;

public abstract class TooltipRestrictorHelper {
   public static boolean canShowTooltip(Div2View divView, View view, k60 tooltip, boolean flag) {
      return true;
   }

   public static DivTooltipRestrictor.DivTooltipShownCallback getTooltipShownCallback(DivTooltipRestrictor restrictor) {
      return null;
   }
}
