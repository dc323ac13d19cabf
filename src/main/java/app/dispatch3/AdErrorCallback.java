/*
 * Turns an ad error callback into a message dialog: a null error is ignored, otherwise the stored
 * views show the error's c field in the stored context, with both flags passed as true.
 */
package app.dispatch3;

import android.content.Context;

import client.TrainTask2;

import com.google.android.gms.ads.internal.client.zze;

public final class AdErrorCallback extends TrainTask2 {
        public final Context context;
        public final ExportViews views;

        public AdErrorCallback(ExportViews views, Context context) {
            this.context = context;
            this.views = views;
        }

        @Override
        public final void zze(zze zze) {
            if (zze == null) {
                return;
            }

            this.views.showMessageDialog(this.context, zze.c, true, true);
        }
    }
