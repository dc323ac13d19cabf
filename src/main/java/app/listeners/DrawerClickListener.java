/*
 * Handles clicks in the navigation drawer fragment, with action choosing one of eight behaviours,
 * each reading or changing state held on the fragment. Action 0 flips searchVisible and animates
 * each child WordRowView into or out of its delete layout; 1 and 2 open the spinner; 3 builds a
 * share intent with the app icon and promotion text; 4 opens user info or sign-in; 5 reapplies
 * layout direction; 6 revalidates the selected dictionary and then does the same; any other value
 * forwards to trainReceiver. Actions 3 and 4 do nothing while fragment.flags[0] is true.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import app.cache.DictionaryDao;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.widget.AnimationEndListener;
import app.widget.WordRowView;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.lite.R;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;

import java.io.File;
import java.util.ArrayList;

public final class DrawerClickListener implements View.OnClickListener {

    public final ANavigationDrawerFragment fragment;
    public final int                       action;

    public DrawerClickListener(ANavigationDrawerFragment fragment, int action) {
        this.action   = action;
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0: {
                boolean flag = !fragment.searchVisible;
                fragment.searchVisible = flag;
                // Indices come from getCount and children from getChildAt; any child that is not a
                // WordRowView, including a null one, is skipped.
                for (int i = 0; i < fragment.resultGrid.getCount(); i++) {
                    View child = fragment.resultGrid.getChildAt(i);
                    if (child instanceof WordRowView) {
                        WordRowView row = (WordRowView) child;
                        boolean closing = fragment.searchVisible;
                        AppComponent comp = fragment.getSettings();
                        Context ctx   = row.context;
                        View    del   = row.deleteContainer;
                        int    smallW = row.startPadding;
                        int    fullW  = row.minRowHeight;
                        View    label = row.labelGroup;
                        // Rows not in state 1 get setDeleteMode(false, comp) with no animation,
                        // and the loop moves on.
                        if (row.state != 1) {
                            row.setDeleteMode(false, comp);
                            continue;
                        }
                        // The same kind of listener is attached to the label animation in both
                        // directions and receives the new state as closing.
                        AnimationEndListener listener = new AnimationEndListener(row, closing, comp);
                        // Example with fullW 120 and smallW 40: the label's start padding jumps to
                        // 120, and the translation starts 80 px back and ends at 0, so the text
                        // slides from where the 40 px padding had it to the wider inset; meanwhile
                        // the delete container fades in over 700 ms.
                        if (closing) {
                            AppSettings s = comp.getSettings();
                            int expandedSize = AppFlags.paddingEnd;
                            s.getClass();
                            label.setPaddingRelative(fullW, 0, expandedSize, 0);
                            TranslateAnimation anim = new TranslateAnimation(-(fullW - smallW), 0.0f, 0.0f, 0.0f);
                            anim.setAnimationListener(listener);
                            anim.setDuration(300L);
                            label.startAnimation(anim);
                            Animation fadeIn = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
                            fadeIn.setDuration(700L);
                            del.startAnimation(fadeIn);
                        } else {
                            AppSettings s2 = comp.getSettings();
                            int expandedSize = AppFlags.paddingEnd;
                            s2.getClass();
                            label.setPaddingRelative(smallW, 0, expandedSize, 0);
                            TranslateAnimation anim2 = new TranslateAnimation(fullW - smallW, 0.0f, 0.0f, 0.0f);
                            anim2.setAnimationListener(listener);
                            anim2.setDuration(300L);
                            label.startAnimation(anim2);
                            del.setVisibility(View.INVISIBLE);
                            Animation fadeOut = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
                            fadeOut.setDuration(200L);
                            del.startAnimation(fadeOut);
                        }
                    }

                }
                break;
            }
            case 1: {
                fragment.spinner.performClick();
                break;
            }
            case 2: {
                fragment.spinner.performClick();
                break;
            }
            case 3: {
                // Share app
                if (fragment.flags != null && fragment.flags.length > 0 && fragment.flags[0]) {
                    break;
                }
                // Any exception inside, from decoding the icon to starting the chooser, is
                // printed, and the click ends without rethrowing.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    fragment.getSettings().getSharingHelper().getClass();
                    String subject = fragment.getString(R.string.app_name);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // setType replaces the earlier text/plain, so the intent is sent as image/png.
                    intent.setType("image/png");
                    AppSettings appSettings = fragment.getSettings().getImageSettings();
                    Activity host = fragment.getHostActivity();
                    File file = null;
                    if (host != null) {
                        if (((AppComponent) appSettings.component) != null) {
                            // The icon is decoded as ARGB_8888 with alpha kept, scaled to 512 by
                            // 512 and saved to the cache; with no host activity or no component,
                            // file stays null and the share carries text only.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            int resId = AppSettings.getThemedDrawableId(R.drawable.icon_512);
                            Bitmap bmp = BitmapFactory.decodeResource(host.getResources(), resId, opts);
                            bmp.setHasAlpha(true);
                            Bitmap scaled = Bitmap.createScaledBitmap(bmp, 512, 512, true);
                            file = appSettings.saveBitmapToCache(host, "my_dictionary_icon.png", scaled);
                        }
                    } else {
                        appSettings.getClass();
                    }
                    if (file != null && file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String shareText = fragment.getString(R.string.promote_text);
                    new AppFlags();
                    String pkg = "com.torrefen.lite";
                    // The text is the promotion string followed by a store-page address built from
                    // the package name, with blank lines around both.
                    intent.putExtra(Intent.EXTRA_TEXT, "\n" + shareText + "\n\n" + "https://play.google.com/store/apps/details?id=" + pkg + "\n\n");
                    Intent chooser = Intent.createChooser(intent, "send");
                    fragment.startActivity(chooser);
                    fragment.suppressNextDrawerClose();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 4: {
                // Open sign-in or user info screen
                if (fragment.flags != null && fragment.flags.length > 0 && fragment.flags[0]) {
                    break;
                }
                // Here suppressNextDrawerClose runs before the launch, whereas the share case
                // calls it after starting the chooser.
                fragment.suppressNextDrawerClose();
                Activity host = fragment.getHostActivity();
                // Both screens are started for a result with request code 0 on the host activity,
                // so the result arrives there and not on the fragment.
                if (AppFlags.hasSubscription()) {
                    Intent intent = new Intent(host, AUserInfo.class);
                    host.startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(host, ASignIn.class);
                    host.startActivityForResult(intent, 0);
                }
                break;
            }
            case 5: {
                fragment.applyLayoutDirection();
                break;
            }
            case 6: {
                // Keep the selected dictionary if it is still present, otherwise select the first one
                DictionaryDao dao = fragment.getDialogHelper().getDictionaryDao();
                ArrayList list = dao.getAllForUser();
                // A selected id of 0 or less skips the search and goes straight to choosing the
                // first dictionary.
                if (fragment.getSelectedDictionaryId() > 0L) {
                    WordHelper wordHelper = fragment.getSettings().getWordHelper();
                    long selectedId = fragment.getSelectedDictionaryId();
                    wordHelper.getClass();
                    BaseEntity selected = null;
                    if (list != null) {
                        int size = list.size();
                        // Linear search by id. Example: a selected id of 7 with list ids 3 and 5
                        // finds nothing, so the first entry, id 3, becomes selected.
                        for (int i = 0; i < size; i++) {
                            BaseEntity entry = (DictionaryEntry) list.get(i);
                            if (entry != null && entry.id == selectedId) {
                                selected = entry;
                                break;
                            }
                        }
                    }
                    if (selected != null) {
                        fragment.applyLayoutDirection();
                        break;
                    }
                }
                // The selection is cleared first, so a null or empty list leaves no dictionary
                // selected.
                fragment.setSelectedDictionary(null);
                if (list != null && list.size() > 0) {
                    fragment.setSelectedDictionary((DictionaryEntry) list.get(0));
                }
                fragment.applyLayoutDirection();
                break;
            }
            default: {
                // A null trainReceiver makes this a no-op; otherwise the receiver is called with a
                // null view.
                MainMenuClickListener trainAction = fragment.trainReceiver;
                if (trainAction != null) {
                    trainAction.onClick(null);
                }
                break;
            }
        }
    }
}
