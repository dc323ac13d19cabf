/*
 * Static entry points for reporting div view events to a Div2Logger. Only five methods do
 * anything, and each is named with the Labeled suffix: each one passes its other arguments to the
 * logger method of the same event and drops the label. Every other method has an empty body, so
 * calling it records nothing and never touches the logger. No state is kept between calls, so they
 * can be called in any order.
 */
package app.crashreport;

import android.view.View;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;

import df.ca0;
import df.eg_2;
import df.g2;
import df.ik;
import df.xg_2;
import df.zr;

public abstract class DivLogHelper {
   /**
    * Forwards to logger.logViewShown without the label, so two calls that differ only in label log
    * the same event.
    */
   public static void logViewShownLabeled(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, ca0 action, String label
   ) {
      logger.logViewShown(divView, resolver, view, action);
   }

   /**
    * Empty body: the index and action are ignored and nothing reaches the logger.
    */
   public static void logActionAtIndex(Div2Logger logger, Div2View divView, ExpressionResolver resolver, int index, g2 action) {
   }

   /**
    * Takes the old and new eg_2 values with their labels but records nothing.
    */
   public static void logTransition(
      Div2Logger logger, Div2View divView, eg_2 oldValue, eg_2 newValue, String oldLabel, String newLabel
   ) {
   }

   public static void logClick(Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action) {
   }

   /**
    * Forwards to logger.logClick, and the label is discarded.
    */
   public static void logClickLabeled(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, String label
   ) {
      logger.logClick(divView, resolver, view, action);
   }

   /**
    * Unlike logDoubleClickLabeled, this form has an empty body and does not reach the logger.
    */
   public static void logDoubleClick(Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action) {
   }

   /**
    * Forwards to logger.logDoubleClick, and the label is discarded.
    */
   public static void logDoubleClickLabeled(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, String label
   ) {
      logger.logDoubleClick(divView, resolver, view, action);
   }

   public static void logViewToggle(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, boolean flag
   ) {
   }

   public static void logMessage(Div2Logger logger, Div2View divView, String message) {
   }

   public static void logInfo(Div2Logger logger, Div2View divView, String info) {
   }

   /**
    * first and last are neither checked nor used, so any range, even one with first after last, is
    * accepted silently.
    */
   public static void logRange(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, ik div, int first, int last, String label
   ) {
   }

   public static void logDivViewEvent(Div2Logger logger, Div2View divView) {
   }

   public static void logViewStateChange(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, boolean flag
   ) {
   }

   public static void logViewAction(Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action) {
   }

   public static void logLongClick(Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action) {
   }

   /**
    * Forwards to logger.logLongClick, and the label is discarded.
    */
   public static void logLongClickLabeled(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, String label
   ) {
      logger.logLongClick(divView, resolver, view, action);
   }

   public static void logIndexChange(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, zr div, int index, String label
   ) {
   }

   public static void logNamedActionAtIndex(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, int index, String label, g2 action
   ) {
   }

   public static void logViewFlag(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action, boolean flag
   ) {
   }

   public static void logViewValue(Div2Logger logger, Div2View divView, View view, Float value) {
   }

   public static void logViewEvent(Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, g2 action) {
   }

   public static void logCount(Div2Logger logger, Div2View divView, int count) {
   }

   public static void logDivViewChange(Div2Logger logger, Div2View divView) {
   }

   public static void logAction(Div2Logger logger, Div2View divView, g2 action) {
   }

   public static void logViewDisappeared(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, xg_2 action
   ) {
   }

   /**
    * Forwards to logger.logViewDisappeared with the xg_2 action, and the label is discarded.
    */
   public static void logViewDisappearedLabeled(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, xg_2 action, String label
   ) {
      logger.logViewDisappeared(divView, resolver, view, action);
   }

   /**
    * Unlike logViewShownLabeled, this unlabeled form has an empty body and never calls the logger.
    */
   public static void logViewShown(
      Div2Logger logger, Div2View divView, ExpressionResolver resolver, View view, ca0 action
   ) {
   }
}
