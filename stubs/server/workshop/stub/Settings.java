package workshop.stub;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The app's server settings, read from its own settings.xml so that the address and the AES key
 * live in one place.
 */
final class Settings {
    final String host;
    final int port;
    /** Path prefix of the config server, e.g. "config". */
    final String configPrefix;
    final String aesKey;

    Settings(Path settingsXml) throws Exception {
        Map<String, String> strings = new HashMap<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(settingsXml.toFile()).getElementsByTagName("string");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            strings.put(e.getAttribute("name"), e.getTextContent().trim());
        }
        // cms_path_config is "host:port/prefix/" without scheme
        String config = strings.get("cms_path_config");
        int slash = config.indexOf('/');
        String hostPort = config.substring(0, slash);
        host = hostPort.substring(0, hostPort.indexOf(':'));
        port = Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1));
        configPrefix = config.substring(slash + 1).replaceAll("/+$", "");
        aesKey = strings.get("aes_key");
    }

    /** Base URL (ending in "/") of one back-end server on this process. */
    String base(String prefix) {
        return "http://" + host + ":" + port + "/" + prefix + "/";
    }
}
