/*
 * Renders an XML node tree either as indented XML text or as syntax-coloured HTML. toXmlString and
 * buildHtml walk the tree recursively and emit the XML declaration only for a node whose parent is
 * null. toHtmlDocument picks one renderer from RenderOptions and width, then wraps the result in a
 * full HTML page. The attributes and children lists must be non-null, because both renderers call
 * size() on them.
 */
package app.html;

import app.util4.StringFormats;

import android.text.TextUtils;

import java.util.ArrayList;

public final class XmlNode {

	public String tagName;
	public XmlNode parent;
	public ArrayList<Attribute> attributes;
	public ArrayList<XmlNode> children;
	public String text;
	public boolean selfClosing;
	public int depth;
	public int width;

	public final String toHtmlDocument(CharSequence app_name, RenderOptions options) {
		String html;
		String css;
        String pl = options.wrap ? "" : "white-space:nowrap;";
        String pr = options.wrap ? "word-wrap:break-word;" : "";
		int fontSize = options.textSize;
		int level = options.indent;

		// Plain escaped text is used when mode is 1, or when mode is 0 and width is at least 800;
		// for example, mode 0 with width 500 takes the span path.
		if ((options.mode == 0 && width >= 800) || options.mode == 1) {
            StringBuilder build = toXmlString(this, 0);
			// The result is escaped for < and >, and newlines and spaces become br tags and
			// &nbsp;, so the indentation survives inside one div.
			html = build.toString().replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>").replace(" ", "&nbsp;");
            build = new StringBuilder(112).append("body{color:#000000;");
			css = build.append("font-size:").append(fontSize).append("px;").append(pl).append("} .li{margin:0px 0px 0px ").append(level).append("px;padding:0px;").append(pr).append("}").toString();
			html = "<div class=\"li\">" + html;
		} else {
            StringBuilder build = buildHtml(this, 0);
            html = build.toString();
            build = new StringBuilder(352).append("body{color:#000000;");
            build.append("font-size:").append(fontSize).append("px;").append(pl).append("} .li{margin:0px 0px 0px ").append(level).append("px;padding:0px;} ");
            css = build.append(".pr{margin:0px 0px 0px ").append(level * 2).append("px;padding:0px;} ").append(".sc{color:#000000;} ").append(".na{color:#000080;} ").append(".ns{color:#660E7A;} ").append(".co{color:#0000FF;} ").append(".ke{color:#0000FF;} ").append(".es{color:#0000FF;} ").append(".va{color:#008000;} ").append(".ec{color:#000000;} ").append(".te{color:#000000;} ").append("span{margin: 0px;").append(pr).append("}").toString();
            // Merges adjacent spans: the declaration's <span class="co"></span><span
            // class="ke">xml version</span><span class="es">=</span> becomes <span class="co">xml
            // version=</span>.
            html = html.replace("</span><span class=\"es\">", "").replace("</span><span class=\"ke\">", "");
			html = "<div>" + html;
		}
		// The capacity is only a sizing hint; the div opened in either branch is closed by the
		// trailing </div>.
		return new StringBuilder(186 + app_name.length() + html.length()).append("<html lang=\"zh-CN\"><head><title>").append(app_name).append("</title><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"/>").append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/><style>").append(css).append("</style></head><body>").append(html).append("</div></body></html>").toString();
	}

	public static StringBuilder toXmlString(XmlNode node, int level) {
		StringBuilder build, indent = new StringBuilder();
        // Each level adds four spaces, and children are rendered at level + 1, so a closing tag
        // lines up with its opening tag.
        for (int i = 0; i < level; i++) indent.append("    ");
		ArrayList<Attribute> attr = node.attributes;
        ArrayList<XmlNode> child = node.children;

		String name = node.tagName;
		String value;

		int attrLength = attr.size();
		int childLength = child.size();

		// init length
		build = new StringBuilder(childLength > 0 ? 64 * childLength : 64);
		// append description
		if (node.parent == null) build.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		// append new line
		if (node.parent != null && attrLength > 1) build.append("\n");
		// append indentation
		build.append(indent);
		// append beginning of a tag
		build.append("<").append(name);
		// append attribute
		for (Attribute attribute : node.attributes) {
			if (attribute != null) {
				value = attribute.value;
				if (value == null) continue;
				// attrLength also counts null entries; above 1, each attribute goes on its own
				// line, indented one step past the tag.
				if (attrLength > 1) build.append("\n").append(indent).append("    ");
				else build.append(" ");
                String ns = attribute.prefix;
				if (!TextUtils.isEmpty(ns)) build.append(ns).append(":");
				build.append(attribute.name).append("=\"").append(value).append("\"");
			}
		}
		// A node with no children and empty text closes at once, for example <a x="1"/>; any other
		// node gets > and a matching end tag below.
		if (childLength == 0 && TextUtils.isEmpty(node.text)) build.append("/>");
		else build.append(">");
		if (!TextUtils.isEmpty(node.text)) build.append(node.text);
		for (XmlNode childNode : node.children) {
			if (childNode != null) {
				build.append("\n").append(toXmlString(childNode, level + 1));
			}
		}
		// balance tag
		if (!TextUtils.isEmpty(node.text) && childLength == 0) StringFormats.appendAll(build, "</", name, ">");
		// A node with children puts its end tag on its own line at its own indent; a node with
		// text but no children closes inline just above.
		if (childLength != 0) build.append("\n").append(indent).append("</").append(name).append(">");
		return build;
	}

	@Override
	public final String toString() {
		StringBuilder build = toXmlString(this, 0);
		return build.toString();
	}

	/**
	 * Emits the same layout as toXmlString, but as divs and class-tagged spans, escaping < and >
	 * in names, values and text. Indentation comes from nested li divs, each adding options.indent
	 * pixels of margin.
	 */
	public static StringBuilder buildHtml(XmlNode node, int level) {
		StringBuilder build;
        ArrayList<Attribute> attr = node.attributes;
        ArrayList<XmlNode> child = node.children;
		String name, value, prefix;
		int attrLength = attr.size();
		int childLength = child.size();

		name = node.tagName;

		// init length
		build = new StringBuilder((childLength > 0 ? 64 * childLength : 64) + (node.parent == null ? 300 : 0));
		// append description
		if (node.parent == null) build.append("<div class=\"li\"><span class=\"sc\">&lt;?</span><span class=\"co\"></span><span class=\"ke\">xml version</span><span class=\"es\">=</span><span class=\"va\">\"1.0\"</span><span class=\"co\"></span><span class=\"ke\"> encoding</span><span class=\"es\">=</span><span class=\"va\">\"utf-8\"</span><span class=\"ec\">?&gt;</span></div>");
		// append new line
		if (node.parent != null && attrLength > 1) build.append("<div class=\"li\">&nbsp;</div>");
		// append beginning of a tag
		build.append("<div class=\"li\"><span class=\"sc\">&lt;</span><span class=\"na\">").append( name.replace("<", "&lt;").replace(">", "&gt;") );
		// With exactly one attribute, a space is added here and another in the loop below, so two
		// spaces separate the name from that attribute.
		if (attrLength == 1) build.append(" ");
		build.append("</span>");
		// append attribute
		for (Attribute attribute : attr) {
			if (attribute != null) {
				value = attribute.value;
                if (value == null) continue;
				// With several attributes, each one closes the current div and opens a pr div,
				// indented twice the margin; the div after the loop closes the last one.
				if (attrLength > 1) build.append("</div><div class=\"pr\">");
				else build.append(" ");
				prefix = attribute.prefix;
				if (!TextUtils.isEmpty(prefix)){
					build.append("<span class=\"ns\">").append(prefix).append("</span><span class=\"co\">:</span>");
				}
				if (attrLength > 1) {
					build.append("<span class=\"ke\">");
			    	build.append( attribute.name.replace("<", "&lt;").replace(">", "&gt;") );
		        	build.append("</span>");
				} else {
					build.append("<span class=\"ke\">");
			    	build.append( attribute.name.replace("<", "&lt;").replace(">", "&gt;") );
		        	build.append("</span>");
				}
				build.append("<span class=\"es\">=</span><span class=\"va\">\"").append( value.replace("<", "&lt;").replace(">", "&gt;") ).append("\"</span>");
			}
		}
		if (childLength == 0 && TextUtils.isEmpty(node.text)) build.append("<span class=\"ec\">/&gt;</span></div>");
		else build.append("<span class=\"ec\">&gt;</span></div>");
		if (!TextUtils.isEmpty(node.text)) {
			build.append("<span class=\"te\">").append( node.text.replace("<", "&lt;").replace(">", "&gt;") ).append("</span>");
        }
		for (XmlNode childNode : node.children) {
			// Each child is wrapped in its own li div, so the left margin grows with nesting
			// depth.
			if (childNode != null) build.append("<div class=\"li\">").append(buildHtml(childNode, level + 1)).append("</div>");
		}
		// balance tag
		if (!TextUtils.isEmpty(node.text) && childLength == 0) {
			build.append("<span class=\"sc\">&lt;/</span><span class=\"na\">").append( name.replace("<", "&lt;").replace(">", "&gt;") ).append("</span><span class=\"ec\">&gt;</span>");
		}

		// The closing tag of a node with children gets its own li div, aligned with the opening
		// tag.
		if (childLength != 0) build.append("<div class=\"li\"><span class=\"sc\">&lt;/</span><span class=\"na\">").append( name.replace("<", "&lt;").replace(">", "&gt;") ).append("</span><span class=\"ec\">&gt;</span></div>");
		return build;
	}
}
