/*
 * Tests the version check that CMain runs at start. A local HttpServer serves the products-info
 * XML, and the JVM's HTTP proxy properties route the app's request to it. The handler reads the
 * document field on each request, so a test can swap the XML or stop the server before its next
 * start. Startup tests read the new-version label from the latest alert dialog. The last test
 * feeds XML straight to the SAX handler.
 */
package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The online version check at CMain's start, against a local server that stands in for the
 * product-info host: the JVM's HTTP proxy setting sends the code's URL to it.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	private HttpServer server;
	private String document;

	@Before
	public void serveProductInfo() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the proxy port is set.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = document.getBytes(StandardCharsets.UTF_8);
			// Only the products-info path gets 200; any other path gets 404, still with the same
			// body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/xml/products_info.xml") ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		// These proxy properties are JVM-wide, so stopServer clears them after each test.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		document = new String(Files.readAllBytes(Paths.get("stubs/xml/products_info.xml")), StandardCharsets.UTF_8);

		Screens.switchOnVersionCheck();
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static String shownMessage() {
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		// Yields null when there is no dialog, or when the dialog lacks the new-version label, so
		// other alerts count as nothing shown.
		if ((dialog == null) || (dialog.findViewById(R.id.TextView_NewVer_Label) == null))
			return null;
		return ((TextView)dialog.findViewById(R.id.TextView_NewVer_Label)).getText().toString();
	}

	@Test
	public void aNewerVersionShowsItsMessageOnceUntilTheNextCheckDate() {
		Screens.startMain(320, 455).finish();
		assertEquals("Version 1.1 is out, with more games.", shownMessage());

		// Drops the recorded dialog so the second start's check sees only dialogs it raises
		// itself.
		ShadowAlertDialog.reset();
		Screens.startMain(320, 455);
		assertNull(shownMessage());
	}

	@Test
	public void anEqualVersionABadEntryOrNoServerShowNothing() {
		document = "<products_info><version>1</version><product ID=\"1\"><platform OS=\"Android\"/>"
				+ "<latest_version major=\"1\" minor=\"0\" build=\"0\"/><message_on_new_version>same</message_on_new_version></product></products_info>";
		Screens.startMain(320, 455);
		assertNull(shownMessage());

		// CMiscPrefsOnDB works through CMain.ms_context. Setting the next check date to now lets
		// the following start check again.
		CMain.ms_context = RuntimeEnvironment.getApplication();
		new CMiscPrefsOnDB().OnlineVersionCheck_SetNextCheckDate(java.util.Calendar.getInstance());
		// This product has no ID attribute, which the handler rejects (see the last test), so no
		// message appears.
		document = "<products_info><product><latest_version major=\"9\" minor=\"0\" build=\"0\"/></product></products_info>";
		Screens.startMain(320, 455);
		assertNull(shownMessage());

		new CMiscPrefsOnDB().OnlineVersionCheck_SetNextCheckDate(java.util.Calendar.getInstance());
		// With the server gone, the connection fails and the start must still show nothing.
		server.stop(0);
		Screens.startMain(320, 455);
		assertNull(shownMessage());
	}

	private static ParsedXMLDataSet_ProductInfo parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX pass local names to the handler's element callbacks.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		ParsedXMLHandler_ProductInfo handler = new ParsedXMLHandler_ProductInfo();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler.getParsedData();
	}

	@Test
	public void theHandlerReadsEachProductAndRejectsMissingAttributes() throws Exception {
		ParsedXMLDataSet_ProductInfo data = parse(document);
		assertEquals(1, data.version);
		assertEquals(2, data.mProducts.GetEntriesNo());
		assertEquals(2, data.mProducts.GetEntry(1).ID);
		assertEquals(2, data.mProducts.GetEntry(1).latest_version.major);
		assertEquals("Android", data.mProducts.GetEntry(0).platform.OS);
		// a message the parser hands on in pieces
		data = parse("<p><product ID=\"1\"><message_on_new_version>Games &amp; more</message_on_new_version></product></p>");
		assertEquals("Games & more", data.mProducts.GetEntry(0).message_on_new_version);

		// The first entry lacks ID and the second lacks build. Each must end in
		// NumberFormatException, not a default value.
		for (String bad : new String[] {"<p><product><platform OS=\"Android\"/></product></p>",
				"<p><product ID=\"1\"><latest_version major=\"1\" minor=\"2\"/></product></p>"}) {
			try {
				parse(bad);
				throw new AssertionError("accepted " + bad);
			} catch (NumberFormatException expected) {
			}
		}
	}
}
