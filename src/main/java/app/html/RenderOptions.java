/*
 * Settings read by XmlNode.toHtmlDocument; mode 1 always selects escaped plain-text output.
 */
package app.html;

public final class RenderOptions {
	public int textSize, indent, mode;
	public boolean wrap;

}
