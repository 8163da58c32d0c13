package com.calmetra.uiorders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.R;
import com.calmetra.net.Requests;
import com.calmetra.widget.CaptchaPwdView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the ui order, checkout, coupon and address tests. */
abstract class UiOrdersTestBase extends AppTestBase {

    protected static void waitForReplies() {
        waitUntil("the replies", () -> Requests.noneRunning() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    /** The shown view with the id under root whose text contains the text (lists laid out tall), or null. */
    protected static View find(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            if (root instanceof AbsListView || root instanceof RecyclerView) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 4000);
            }
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row under root that shows the text in the view with the id. */
    protected static View row(View root, int id, String text) {
        View view = find(root, id, text);
        assertNotNull("no row showing " + text, view);
        while (!(view.getParent() instanceof AbsListView || view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of a list (its OnItemClickListener) that shows the text in the view with the id. */
    protected static void tap(AbsListView list, int id, String text) {
        View row = row(list, id, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The dialog shown last, once it is there. */
    protected static Dialog dialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of DialogHelper's message dialog: the first (reported as 1) or the second (reported as 0). */
    protected static void answer(boolean first) {
        int button = first ? R.id.dialog_layout_btn : R.id.dialog_layout_btn_cancel;
        waitUntil("a message dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the six digits into the pay password dialog (widget.PasswordDialog). */
    protected static void typePassword(String digits) {
        EditText input = ((CaptchaPwdView) dialog().findViewById(R.id.password_dialog_pwd)).getSecurityEdit();
        for (char c : digits.toCharArray()) {
            input.getText().append(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app asks for the activity, and takes that request. */
    protected Intent started(Class<?> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }
}
