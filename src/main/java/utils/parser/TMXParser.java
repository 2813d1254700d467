/*
 * Parses a Tiled map from the stream given at construction and turns it into a TMXMapInfo. parse
 * reads the whole document into a DOM, takes the map sizes from the root's attributes, then fills
 * the tilesets, layers and object groups in the order getElementsByTagName finds them. The new map
 * is stored only once every section has been read. Before parse runs, or after it fails, getMap
 * returns null.
 */
package utils.parser;

import debug.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an orthogonal Tiled map with embedded tilesets and CSV layer data. A failure is logged and
 * leaves getMap() null.
 */
public class TMXParser {

	private Log log = Log.getLogger(TMXParser.class);

	private InputStream _input;
	private TMXMapInfo _map;

	public TMXParser(InputStream input) {
		_input = input;
	}

	public void parse() {
		// Clearing first means a failed second parse leaves null, not the map from an earlier
		// success.
		_map = null;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(_input);
			Element root = doc.getDocumentElement();

			TMXMapInfo map = new TMXMapInfo();
			// A missing attribute reads as an empty string, so parseInt throws, and the catch
			// below logs it.
			map.width = Integer.parseInt(root.getAttribute("width"));
			map.height = Integer.parseInt(root.getAttribute("height"));
			map.tileWidth = Integer.parseInt(root.getAttribute("tilewidth"));
			map.tileHeight = Integer.parseInt(root.getAttribute("tileheight"));

			NodeList tilesets = root.getElementsByTagName("tileset");
			for (int i = 0; i < tilesets.getLength(); i++) {
				Element e = (Element) tilesets.item(i);
				TMXMapInfo.TMXTilesetInfo tileset = new TMXMapInfo.TMXTilesetInfo();
				tileset.name = e.getAttribute("name");
				tileset.firstgid = Integer.parseInt(e.getAttribute("firstgid"));
				tileset.tilecount = Integer.parseInt(e.getAttribute("tilecount"));
				tileset.cols = Integer.parseInt(e.getAttribute("columns"));
				map._tilesets.add(tileset);
			}

			NodeList layers = root.getElementsByTagName("layer");
			for (int i = 0; i < layers.getLength(); i++) {
				Element e = (Element) layers.item(i);
				int width = Integer.parseInt(e.getAttribute("width"));
				int height = Integer.parseInt(e.getAttribute("height"));
				Element data = (Element) e.getElementsByTagName("data").item(0);
				// Trimming first keeps the edge newlines out of the first and last ids, and the
				// pattern takes in the spaces around each comma: "1, 2,\n3" gives {"1", "2", "3"}.
				String[] ids = data.getTextContent().trim().split("\\s*,\\s*");

				TMXMapInfo.TMXLayerInfo layer = new TMXMapInfo.TMXLayerInfo();
				layer._tiles = new int[height][width];
				for (int row = 0; row < height; row++) {
					for (int col = 0; col < width; col++) {
						// The ids run row by row, so in a layer 5 wide, row 1 column 2 is ids[7].
						// Too few ids throws, and the catch treats that as a failed parse.
						layer._tiles[row][col] = Integer.parseInt(ids[row * width + col]);
					}
				}
				map._layers.add(layer);
			}

			NodeList groups = root.getElementsByTagName("objectgroup");
			for (int i = 0; i < groups.getLength(); i++) {
				Element e = (Element) groups.item(i);
				TMXMapInfo.TMXObjectGroupInfo group = new TMXMapInfo.TMXObjectGroupInfo();
				group.name = e.getAttribute("name");
				NodeList objects = e.getElementsByTagName("object");
				for (int j = 0; j < objects.getLength(); j++) {
					Element o = (Element) objects.item(j);
					TMXObject object = new TMXObject();
					// Parsing as a double and casting truncates toward zero, so "12.7" gives 12
					// and "-0.5" gives 0.
					object.x = (int) Double.parseDouble(o.getAttribute("x"));
					object.y = (int) Double.parseDouble(o.getAttribute("y"));
					object.type = o.getAttribute("type");
					group._objects.add(object);
				}
				map._itemGroups.add(group);
			}

			// Any exception thrown above is caught before this line, so the map is never left half
			// built.
			_map = map;
		} catch (Exception e) {
			log.error("Couldn't parse the map: ", e);
		}
	}

	public TMXMapInfo getMap() {
		return _map;
	}
}
