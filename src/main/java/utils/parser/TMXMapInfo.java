package utils.parser;

import java.util.ArrayList;

/**
 * A Tiled map as TMXParser reads it: sizes, tilesets, layers and object groups, in document order.
 */
public class TMXMapInfo {

	// Size in tiles
	public int width;
	public int height;

	// Size of a tile in pixels
	public int tileWidth;
	public int tileHeight;

	public ArrayList<TMXTilesetInfo> _tilesets = new ArrayList<TMXTilesetInfo>();
	public ArrayList<TMXLayerInfo> _layers = new ArrayList<TMXLayerInfo>();
	public ArrayList<TMXObjectGroupInfo> _itemGroups = new ArrayList<TMXObjectGroupInfo>();

	public static class TMXTilesetInfo {
		public String name;
		public int firstgid;
		public int tilecount;
		public int cols;
	}

	public static class TMXLayerInfo {
		/**
		 * Tile ids indexed [row][column]; 0 is blank.
		 */
		public int[][] _tiles;
	}

	public static class TMXObjectGroupInfo {
		public String name;
		public ArrayList<TMXObject> _objects = new ArrayList<TMXObject>();
	}
}
