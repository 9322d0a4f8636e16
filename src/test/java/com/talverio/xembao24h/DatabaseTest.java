/*
 * Exercises MyDatabase directly: the seeded site order through moves and disabling, and bookmark
 * insertion, duplicate refusal, newest-first paging and deletion.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.helper.MyDatabase;

import java.util.List;

import org.junit.Test;

public class DatabaseTest extends AppTestBase {

    private final MyDatabase database = UILApplication.getInstance().getDatabase();

    @Test
    public void seededSitesKeepOrderAfterMovesAndTheirEnabledFlag() {
        List<Sites> sites = database.getSites();
        assertEquals("[vnexpress, dantri, tuoitre, thanhnien]", ManageSitesTest.keptOrder().toString());
        assertEquals("vne-thegioi", sites.get(0).getListCate().get(1).key);
        assertEquals("Dân trí", sites.get(1).title);

        Sites tuoitre = sites.get(2);
        // Both moves pass the sort read before the first move; the result leaves the third site
        // last, after the fourth.
        database.moveSite(tuoitre.key, tuoitre.sort, 0);
        database.moveSite(tuoitre.key, tuoitre.sort, 3);
        assertEquals("[vnexpress, dantri, thanhnien, tuoitre]", ManageSitesTest.keptOrder().toString());

        // false hides the second site from the kept order; the later call with true brings it
        // back, so all 4 sites return.
        database.disableSite("dantri", false);
        assertEquals("[vnexpress, thanhnien, tuoitre]", ManageSitesTest.keptOrder().toString());
        // With the second site hidden, moving the first from 0 to 1 swaps it with the next visible
        // one.
        database.moveSite("vnexpress", 0, 1);
        assertEquals("[thanhnien, vnexpress, tuoitre]", ManageSitesTest.keptOrder().toString());
        database.disableSite("dantri", true);
        assertEquals(4, database.getSites().size());
    }

    @Test
    public void bookmarksRefuseDuplicatesAndPageNewestFirst() {
        // Five bookmarks n1 to n5 are added; the duplicate n3 is refused and keeps its first
        // title. Pages are 1-based with size 2: page 1 is n5, n4, page 2 is n3, n2, page 3 only
        // n1.
        for (int i = 1; i <= 5; i++) assertTrue(database.addBookmark(BookmarkTest.news("n" + i, "Tin " + i)));
        assertFalse(database.addBookmark(BookmarkTest.news("n3", "Tin 3 again")));
        List<News> page2 = database.getBookmarks(2, 2);
        assertEquals("n3", page2.get(0).id);
        assertEquals("n2", page2.get(1).id);
        assertEquals("Tin 3", page2.get(0).title);
        assertEquals(1, database.getBookmarks(3, 2).size());
        database.deleteBookmark("n5");
        // After n5 is deleted, n4 leads the first page.
        assertEquals("n4", database.getBookmarks(1, 2).get(0).id);
    }
}
