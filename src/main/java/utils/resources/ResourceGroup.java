/*
 * Holds one group's items: resources keys every item by id#type, while the other four maps key
 * only the spritesheet, animation, stream and sample items, by id alone.
 */
package utils.resources;

import java.util.HashMap;

class ResourceGroup {
	public HashMap<String, ResourceItem> resources = new HashMap<String, ResourceItem>();
	public HashMap<String, ResourceItem> resourcesSpriteSheets = new HashMap<String, ResourceItem>();
	public HashMap<String, ResourceItem> resourcesAnimations = new HashMap<String, ResourceItem>();
	public HashMap<String, ResourceItem> resourcesStreams = new HashMap<String, ResourceItem>();
	public HashMap<String, ResourceItem> resourcesSamples = new HashMap<String, ResourceItem>();
}
