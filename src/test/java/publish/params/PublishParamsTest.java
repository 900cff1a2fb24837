/*
 * PublishParams.toMap leaves out empty values, so the blank topic id is dropped and four entries
 * remain. It writes the location fields under snake_case keys such as map_type, pro_code and
 * city_code.
 */
package publish.params;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishParamsTest {

    @Test
    public void emptyValuesStayOutAndLocationKeysAreSnakeCase() {
        PublishParams params = new PublishParams();
        params.setDesc("今天唱歌");
        params.setMapType("1");
        params.setProCode("44");
        params.setCityCode("4403");
        params.setTopicId("");

        Map<String, String> map = params.toMap();

        assertEquals(4, map.size());
        assertEquals("今天唱歌", map.get("desc"));
        assertEquals("1", map.get("map_type"));
        assertEquals("44", map.get("pro_code"));
        assertEquals("4403", map.get("city_code"));
    }
}
