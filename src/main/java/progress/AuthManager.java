package progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress window of a word download on the shared word sets screen: a horizontal bar and a
 * "count / total" text (filled by AWordPackageUsers.updateProgress), shown from construction until
 * the screen dismisses the dialog.
 */
public final class AuthManager {

    public final Object activity;
    public final Object progressBar;
    public final Object progressText;
    public final Object dialog;

    public AuthManager(Context context, Activity activity) {
        this.activity = activity;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Dialog window = new Dialog(context);
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setCancelable(false);
        window.setContentView(layout);
        window.show();

        this.progressBar = bar;
        this.progressText = text;
        this.dialog = window;
    }
}
