/*
 * Reads resource group definitions from an XML file on the classpath when the singleton is first
 * requested, and sorts each group's items by type so a whole group can be loaded later on demand.
 * getInstance parses the file before publishing the instance. init walks the Group elements, turns
 * each child element into an item through processItem, and stores the group under its id
 * attribute. initGroup passes each spritesheet, animation, stream and sample item's id and src to
 * the sprite, animation or sound manager. free clears the parsed groups and drops the singleton,
 * so the next getInstance parses the file again.
 */
package utils.resources;

import animation.AnimationManager;

import debug.Log;

import java.io.InputStream;
import java.util.HashMap;

import javax.naming.OperationNotSupportedException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sound.SoundManager;

import sprites.SpriteManager;

public class ResourceLoader {

	/**
	 * Assigned only by getInstance once init has finished, and cleared by free.
	 */
	private static ResourceLoader _instance;
	private Log log = Log.getLogger(getClass());
	private HashMap<String, ResourceGroup> _resources = new HashMap<String, ResourceGroup>();

	private ResourceLoader() {
	}

	public static ResourceLoader getInstance() {
		if (_instance == null) {
			ResourceLoader instance = new ResourceLoader();
			// Parsing happens before the field is assigned, so the shared field never points at an
			// instance whose group map is still being filled.
			instance.init();
			_instance = instance;
		}

		return _instance;
	}

	public void destroy() {
		_resources.clear();
	}

	public static void free() {
		_instance.destroy();
		_instance = null;
	}

	private void init() {

		try {
			if (_instance != null) {
				log.error("Can't initialize ResourceLoader twice", new OperationNotSupportedException(
						"This instance of ResourceLoader is already initialized"));
			}

			InputStream fXmlFile = getClass().getResourceAsStream("/resources/ResourcesGroups.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// A parse failure jumps to the catch below, and no groups are registered.
			Document doc = dBuilder.parse(fXmlFile);

			// Merges adjacent text nodes, so the child walk below sees one text node between
			// elements.
			doc.getDocumentElement().normalize();

			System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

			// Finds Group elements at any depth, in document order.
			NodeList groupList = doc.getElementsByTagName("Group");

			System.out.println("-----------------------");

			// Read all the <Group> nodes
			for (int temp = 0; temp < groupList.getLength(); temp++) {

				Node nNode = groupList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					String groupName = eElement.getAttribute("id");

					// If a group with the same name already exists, don't
					// continue
					if (_resources.get(groupName) != null) {
						log.error("Group " + groupName + " already exists!", null);
						// Returning here drops this group and every later one, while groups read
						// earlier stay registered.
						return;
					}

					// Create a new group
					ResourceGroup group = new ResourceGroup();

					// Process the item children of the group
					for (int i = 0; i < eElement.getChildNodes().getLength(); i++) {
						// Extract the item information. If it is an unique
						// item add it to a HashMap
						Node childGroupNode = eElement.getChildNodes().item(i);
						if (childGroupNode.getNodeType() == Node.ELEMENT_NODE) {
							ResourceItem item = processItem((Element) childGroupNode);
							// The key joins id and type, so "hero#spritesheet" and
							// "hero#animation" can both exist in one group, but a second
							// "hero#spritesheet" stops parsing.
							if (group.resources.containsKey(item.id + "#" + item.type)) {
								log.error("Group " + groupName + " already contains " + item.id + "!", null);
								return;
							} else {
								// An item whose type matches none of these four is kept only in
								// resources, and initGroup never loads it.
								if (item.type.equals("spritesheet"))
									group.resourcesSpriteSheets.put(item.id, item);

								if (item.type.equals("animation"))
									group.resourcesAnimations.put(item.id, item);

								if (item.type.equals("stream"))
									group.resourcesStreams.put(item.id, item);

								if (item.type.equals("sample"))
									group.resourcesSamples.put(item.id, item);

								group.resources.put(item.id + "#" + item.type, item);
							}
						}
					}

					_resources.put(groupName, group);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ResourceItem processItem(Element node) {
		String itemType = node.getAttribute("type");
		String src = node.getAttribute("src");
		String id = node.getAttribute("id");

		ResourceItem item = new ResourceItem();
		item.id = id;
		item.type = itemType;
		item.src = src;

		return item;

	}

	/**
	 * Loads sprite sheets first, then animations, streams and samples; within each type the order
	 * follows HashMap iteration and is unspecified. An unknown group name leaves rg null, so the
	 * loop throws, and like any load failure this returns false and keeps the items already
	 * loaded.
	 */
	public boolean initGroup(String groupName) {
		try {
			log.debug("Loading group " + groupName);
			ResourceGroup rg = _resources.get(groupName);

			for (ResourceItem r : rg.resourcesSpriteSheets.values()) {
				SpriteManager.getInstance().loadSpriteCore(r.id, r.src);
			}

			for (ResourceItem r : rg.resourcesAnimations.values()) {
				AnimationManager.getInstance().loadAnimationFile(r.id, r.src);
			}

			for (ResourceItem r : rg.resourcesStreams.values()) {
				SoundManager.getInstance().loadStream(r.id, r.src);
			}

			for (ResourceItem r : rg.resourcesSamples.values()) {
				SoundManager.getInstance().loadSample(r.id, r.src);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
