/*
 * Parses test.tmx from the classpath and checks the map size, first tileset, first tile layer and
 * first object group. A second test expects getMap to return null after parse on truncated XML and
 * on a missing resource.
 */
package utils.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TMXParserReadTest {

    @Test
    void readsTheTestMap() {
        // The classpath resource that utils.parser.test.TMXParserTest parses.
        utils.parser.test.TMXParserTest.main(new String[0]);
        TMXParser parser = new TMXParser(getClass().getResourceAsStream("/data/tmxTest/test.tmx"));
        parser.parse();
        TMXMapInfo map = parser.getMap();

        assertEquals(4, map.width);
        assertEquals(3, map.height);
        assertEquals(32, map.tileWidth);
        assertEquals(32, map.tileHeight);

        TMXMapInfo.TMXTilesetInfo tileset = map._tilesets.get(0);
        assertEquals("tiles", tileset.name);
        assertEquals(1, tileset.firstgid);
        assertEquals(4, tileset.tilecount);
        // Four tiles in two columns make a tileset two tiles high.
        assertEquals(2, tileset.cols);

        // The second index reaches 3 on a 4-wide, 3-high map, so it runs over columns and the
        // first over rows.
        int[][] tiles = map._layers.get(0)._tiles;
        // In TMX, gid 0 marks an empty cell.
        assertEquals(0, tiles[1][1]);
        assertEquals(3, tiles[1][2]);
        assertEquals(2, tiles[2][2]);
        assertEquals(4, tiles[2][3]);

        TMXMapInfo.TMXObjectGroupInfo points = map._itemGroups.get(0);
        assertEquals("points", points.name);
        assertEquals(48, points._objects.get(0).x);
        assertEquals(40, points._objects.get(0).y);
        assertEquals("playerSpawn", points._objects.get(0).type);
        // An object with no type reads as an empty string, not null.
        assertEquals("", points._objects.get(1).type);
    }

    @Test
    void aMalformedOrMissingMapLeavesNoMap() {
        TMXParser parser = new TMXParser(new ByteArrayInputStream("<map width=\"2\"><layer".getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        assertNull(parser.getMap());

        // getResourceAsStream returns null for a missing resource, so the parser gets a null
        // stream.
        parser = new TMXParser(getClass().getResourceAsStream("/no/such.tmx"));
        parser.parse();
        assertNull(parser.getMap());
    }
}
