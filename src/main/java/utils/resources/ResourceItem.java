/*
 * Record of one item's id, type and source path read from the group file.
 */
package utils.resources;

class ResourceItem {
	public String id;
	public String type;
	public String src;
}
