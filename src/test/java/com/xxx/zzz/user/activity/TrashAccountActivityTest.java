/*
 * Checks TrashAccountActivity's two-step deletion. The warning page's yes button adds
 * DestroyConfirmFragment, whose yes button is enabled only when the input equals the
 * hw_account_trash_content_confirm_input string, and whose other button finishes the activity. It
 * also checks that recreating the activity leaves exactly one fragment, a TrashAccountFragment.
 */
package com.xxx.zzz.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.xxx.zzz.R;
import com.xxx.zzz.account.destroy.DestroyConfirmFragment;
import com.xxx.zzz.account.destroy.TrashAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Deleting the account: warning page, then a confirmation that opens only for the typed phrase. */
@RunWith(RobolectricTestRunner.class)
public class TrashAccountActivityTest {

    @Test
    public void confirmationOpensOnlyForTheExactPhraseAndCancelCloses() {
        TrashAccountActivity screen = Robolectric.buildActivity(TrashAccountActivity.class).setup().get();
        screen.findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        // The confirmation page is added through a fragment transaction, so the looper is idled
        // before it is searched for.
        ShadowLooper.idleMainLooper();
        // Both pages use the id hw_btn_destroy_account_yes, so the confirmation's button is looked
        // up inside that fragment's own view rather than the activity.
        View page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DestroyConfirmFragment).findFirst().get().requireView();
        EditText input = page.findViewById(R.id.et_input);
        View yes = page.findViewById(R.id.hw_btn_destroy_account_yes);

        input.setText("delete");
        // A different phrase such as "delete" keeps yes disabled; only the exact resource text
        // enables it.
        assertFalse(yes.isEnabled());
        input.setText(screen.getString(R.string.hw_account_trash_content_confirm_input));
        assertTrue(yes.isEnabled());

        page.findViewById(R.id.hw_btn_destroy_account_mo).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rotatedScreenShowsOneWarningPage() {
        // recreate destroys the activity and rebuilds it from saved state, which is the case where
        // the warning page could end up added twice.
        TrashAccountActivity screen = Robolectric.buildActivity(TrashAccountActivity.class).setup().recreate().get();

        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof TrashAccountFragment);
    }
}
