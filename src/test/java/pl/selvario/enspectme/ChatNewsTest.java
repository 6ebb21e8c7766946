/*
 * Drives the chat and news screens end to end against the replacement server, using the base
 * class's waiting helpers. Each test signs in and opens a screen from the main screen's navigation
 * drawer. It then reaches the next fragments by clicking list rows and waiting for each new
 * fragment to be on top, and checks both what the screen shows and what the server recorded. The
 * chat test also checks that a send whose answer arrives after the user has left the conversation
 * raises no uncaught error.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.chat_guest_threads.ChatGuestThreadsFragment;
import pl.selvario.enspectme.app.ui.view.main.chat_messages.ChatMessagesFragment;
import pl.selvario.enspectme.app.ui.view.main.chat_threads.ChatThreadsFragment;
import pl.selvario.enspectme.app.ui.view.main.news_details.NewsDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.news_list.NewsFragment;

/** Chat and news. */
public class ChatNewsTest extends AppTestBase {

    /**
     * Fires the drawer menu item directly, without opening the drawer, and waits for the
     * ApplicationActivity that the item starts.
     */
    private ApplicationActivity openFromDrawer(MainScreenActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(ApplicationActivity.class);
    }

    /**
     * Laying the list out by hand at 1080 by 1920 gives it view holders. The first pass sizes it,
     * scrolling brings the position into range, and the second pass binds that row. If the row is
     * still not bound, findViewHolderForAdapterPosition returns null and the cast chain throws.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void messageSentAppearsInTheConversationAndOnTheServer() {
        // Reaches a conversation through the first chat thread and then its first guest thread.
        ApplicationActivity chat = openFromDrawer(signIn("A1B2"), R.id.drawer_chat);
        waitFor(chat, ChatThreadsFragment.class);
        clickRow(chat, R.id.rvChatThreads, 0);
        waitFor(chat, ChatGuestThreadsFragment.class);
        clickRow(chat, R.id.rvChatGuestThreads, 0);
        waitFor(chat, ChatMessagesFragment.class);
        RecyclerView messages = shown(chat, R.id.rvChatMessages);
        // Waits for a loaded, non-empty conversation, so before counts the existing messages
        // rather than an adapter still being filled.
        waitUntil("the conversation", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0);
        int before = messages.getAdapter().getItemCount();
        this.<EditText>shown(chat, R.id.etChatMessage).setText("   ");
        top(chat).findViewById(R.id.ivSendMessage).performClick();
        // An always-true condition still idles the main looper once for 100 ms, which gives work
        // posted by the click a chance to run before the request log is read.
        waitUntil("a moment", () -> true);
        assertFalse("a blank message is not sent", server.requestLog().toString().contains("SendUserChatMessage"));
        this.<EditText>shown(chat, R.id.etChatMessage).setText("See you at 7");
        top(chat).findViewById(R.id.ivSendMessage).performClick();
        // Looks the list up again on every check instead of reusing messages, so the check holds
        // whether or not the fragment's list view is the same one as before.
        waitUntil("the message in the conversation",
                () -> ((RecyclerView) top(chat).findViewById(R.id.rvChatMessages)).getAdapter().getItemCount() == before + 1);
        RecyclerView after = top(chat).findViewById(R.id.rvChatMessages);
        // The new message is expected at index before, the end of the list; for example, 3 earlier
        // messages put it at index 3.
        assertEquals("See you at 7", rowText(after, before, R.id.tvMessage));
        assertEquals("", ((EditText) top(chat).findViewById(R.id.etChatMessage)).getText().toString());
        // Scans every stored message, not just the last one; the text must match together with
        // thread 81 and location 101, the ids this test expects for the chosen thread and the
        // signed-in location.
        boolean stored = false;
        for (JsonObject m : server.state().chatMessages()) {
            stored |= "See you at 7".equals(m.get("MessageText").getAsString())
                    && m.get("ThreadId").getAsInt() == 81 && m.get("LocationId").getAsInt() == 101;
        }
        assertTrue(server.state().chatMessages().toString(), stored);

        // Leaving right after sending: the late answer reaches no screen.
        whileAnswersAreHeld(() -> {
            // While the answers are held, the back press happens before the send is answered;
            // whileAnswersAreHeld then releases the answer and fails on any uncaught error it
            // causes.
            this.<EditText>shown(chat, R.id.etChatMessage).setText("On my way");
            top(chat).findViewById(R.id.ivSendMessage).performClick();
            chat.onBackPressed();
            waitFor(chat, ChatGuestThreadsFragment.class);
        });
    }

    @Test
    public void unreadCountShowsOnTheMainScreen() {
        MainScreenActivity main = signIn("A1B2");
        // The badge lives in the chat drawer item's action view, so it can be read without opening
        // the drawer.
        View chatRow = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.drawer_chat).getActionView();
        TextView badge = chatRow.findViewById(R.id.mutableBadge);
        // Visibility is waited on because the count arrives after sign-in; 2 is the unread count
        // this test expects from the server.
        waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void newsListShowsTheServersNewsAndOpensDetails() {
        ApplicationActivity news = openFromDrawer(signIn("A1B2"), R.id.drawer_news);
        waitFor(news, NewsFragment.class);
        RecyclerView list = shown(news, R.id.rvNews);
        // Waits for a non-empty adapter before asserting exactly one item, so a count taken while
        // the list is still loading cannot fail the check.
        waitUntil("the news list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Summer menu is here", rowText(list, 0, R.id.tvTitle));
        clickRow(news, R.id.rvNews, 0);
        waitFor(news, NewsDetailsFragment.class);
        // The details screen reuses the id tvTitle; shown searches the top fragment, so this reads
        // the details title and not the list row.
        assertEquals("Summer menu is here", this.<TextView>shown(news, R.id.tvTitle).getText().toString());
        assertTrue(this.<TextView>shown(news, R.id.tvDescription).getText().toString().contains("Fresh salads"));
    }
}
