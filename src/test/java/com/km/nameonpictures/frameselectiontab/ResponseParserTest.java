/*
 * Tests ResponseParser and AssetUtils, first against the assets shipped with the app and then
 * against hand-written JSON. The second test pins down how the parser treats missing keys,
 * malformed entries and text that is not JSON at all.
 */
package com.km.nameonpictures.frameselectiontab;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    @Test
    public void shippedAssetsParse() {
        Context context = RuntimeEnvironment.getApplication();
        // The shipped posters.txt must yield 2 categories of 10 templates each, and every bg_path
        // must name an existing drawable, because getIdentifier returns 0 when no resource of that
        // name exists.
        ArrayList<Category> categories = ResponseParser.getAssetPosters(context, "posters.txt");
        assertEquals(2, categories.size());
        for (Category category : categories) {
            assertEquals(10, category.templates.size());
            for (Template template : category.templates) {
                assertTrue(context.getResources().getIdentifier(template.bg_path, "drawable", context.getPackageName()) != 0);
            }
        }
        // The parsed template list must have one entry per template file, the file list must
        // include template_1.txt, and asking for a file that does not exist must give null instead
        // of throwing.
        assertEquals(AssetUtils.listTemplateFiles(context).size(), ResponseParser.getAssetTemplateList(context).size());
        assertTrue(AssetUtils.listTemplateFiles(context).contains("template_1.txt"));
        assertNull(AssetUtils.getTemplateData(context, "missing.txt"));
    }

    @Test
    public void absentKeysStayNullAndBadEntriesStopOrDrop() {
        // Expected trace: A is kept; the nameless second category is kept with a null name; C,
        // whose posters value is a number instead of an array, ends the parse, so D is never read
        // and 2 categories remain. Within A's sticker list, the entry whose rotation is "x" is
        // dropped, while the entry with no rotation is kept, so 2 of the 3 stickers remain.
        ArrayList<Category> categories = ResponseParser.parsePosterData("{\"categories\":["
                + "{\"name\":\"A\",\"posters\":[{\"bg_path\":\"frame_1\",\"angle1\":\"30\",\"stickerlist\":"
                + "[{\"type\":\"text\",\"rotation\":\"45\"},{\"rotation\":\"x\"},{\"content\":\"c\"}]}]},"
                + "{\"posters\":[]},"
                + "{\"name\":\"C\",\"posters\":5},"
                + "{\"name\":\"D\",\"posters\":[]}]}");
        assertEquals(2, categories.size());
        Template template = categories.get(0).templates.get(0);
        assertEquals("frame_1", template.bg_path);
        // The poster key angle1 lands in rotation1 as the raw string "30", while a sticker's
        // rotation "45" is parsed into the float 45.
        assertEquals("30", template.rotation1);
        assertNull(template.position1);
        assertNull(template.rotation2);
        assertEquals(2, template.stickerlist.size());
        assertEquals(45f, template.stickerlist.get(0).rotation, 0f);
        assertEquals("c", template.stickerlist.get(1).content);
        assertNull(categories.get(1).name);
        // Input that is not JSON must give an empty list rather than an exception.
        assertTrue(ResponseParser.parsePosterData("not json").isEmpty());
    }
}
