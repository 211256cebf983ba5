package com.adsmogo.interstitial.video.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs VastLoader against a local HTTP server that serves documents from docs by path and records
 * each request's path and query in hits. The load helper drives the main looper until a listener
 * result arrives. The tests cover an inline ad, a wrapper chain with timestamp macros, documents
 * that fail, the error-URL ping, and a server that is down.
 */
@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {

	/**
	 * The CDATA keeps spaces around the URL, and loadsAnInlineAd expects them trimmed.
	 */
	private static final String INLINE =
			"<VAST><Ad><InLine><MediaFile><![CDATA[ http://cdn.test/v.mp4 ]]></MediaFile></InLine></Ad></VAST>";

	private HttpServer server;
	/**
	 * A path with no entry gets a 404 with an empty body.
	 */
	private Map<String, String> docs = new HashMap<String, String>();
	/**
	 * Copy-on-write because the server's thread appends while the test thread reads.
	 */
	private List<String> hits = new CopyOnWriteArrayList<String>();
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request URI holds path and query only, such as "/error?e=303", which is what the
			// assertions match.
			hits.add(exchange.getRequestURI().toString());
			String doc = docs.get(exchange.getRequestURI().getPath());
			byte[] body = doc == null ? new byte[0] : doc.getBytes("UTF-8");
			// A length of -1 means no body; 0 would mean a chunked body of any length.
			exchange.sendResponseHeaders(doc == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Loader results arrive from other threads and are posted to the main looper, so this
	 * alternates running due main-looper tasks with 10 ms sleeps for up to 1000 rounds. It never
	 * fails by itself; a caller that gets a null result fails at its cast or method call.
	 */
	private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * A one-element array lets the anonymous listener store whichever result comes, success or
	 * failure.
	 */
	private Object load(String url) throws InterruptedException {
		final Object[] result = new Object[1];
		VastLoader loader = new VastLoader(RuntimeEnvironment.getApplication());
		loader.addListener(new VastListener() {
			@Override
			public void onSuccess(VastSuccess success) {
				result[0] = success;
			}

			@Override
			public void onFailure(VastFailure failure) {
				result[0] = failure;
			}
		});
		loader.load(url);
		idleUntil(() -> result[0] != null);
		return result[0];
	}

	/**
	 * Every call serves at /doc.xml, replacing the previous document. A success instead of a
	 * failure would throw ClassCastException at the cast.
	 */
	private VastError failure(String doc) throws InterruptedException {
		docs.put("/doc.xml", doc);
		return ((VastFailure) load(base + "/doc.xml")).getError();
	}

	@Test
	public void loadsAnInlineAd() throws Exception {
		docs.put("/inline.xml", INLINE);
		List ads = ((VastSuccess) load(base + "/inline.xml")).getVideoAds();
		assertEquals(1, ads.size());
		assertEquals("http://cdn.test/v.mp4", ((VastAd) ads.get(0)).getMediaUrl());
	}

	@Test
	public void followsWrappersWithTheTimestampReplaced() throws Exception {
		docs.put("/inline.xml", INLINE);
		docs.put("/inner.xml", "<VAST><Ad><Wrapper><VASTAdTagURI>" + base
				+ "/inline.xml?t=[TIMESTAMP]</VASTAdTagURI></Wrapper></Ad></VAST>");
		// In "[timestamp]]]>" the first bracket closes the macro and "]]>" ends the CDATA section.
		docs.put("/outer.xml", "<VAST><Ad><Wrapper><VASTAdTagURI><![CDATA[" + base
				+ "/inner.xml?t=[timestamp]]]></VASTAdTagURI></Wrapper></Ad></VAST>");
		VastAd ad = (VastAd) ((VastSuccess) load(base + "/outer.xml")).getVideoAds().get(0);
		assertEquals("http://cdn.test/v.mp4", ad.getMediaUrl());
		// The returned inline ad links back to the inner wrapper, and that one to the outer
		// wrapper.
		assertTrue(ad.getWrapper().getWrapper().isWrapper());
		assertTrue(hits.get(1), hits.get(1).matches("/inner.xml\\?t=\\d{10}"));
		assertTrue(hits.get(2), hits.get(2).matches("/inline.xml\\?t=\\d{10}"));
	}

	@Test
	public void aDocumentWithoutAdFailsWithItsErrorUrlAndPingsIt() throws Exception {
		// The document has an Error but no Ad. The failure's message is expected to be that error
		// URL, and the URL must then be requested.
		VastError error = failure("<VAST version=\"3.0\"><Error>" + base + "/error?e=303</Error></VAST>");
		assertEquals(ErrorCode.UNEXPECTED_LOADING_ERROR, error.getCode());
		assertEquals(base + "/error?e=303", error.getMessage());
		// The ping happens after the failure is reported, so the test waits again; the assert
		// fails if the wait ran out.
		idleUntil(() -> hits.contains("/error?e=303"));
		assertTrue(hits.contains("/error?e=303"));
	}

	@Test
	public void unusableDocumentsAreUnexpectedLoadingErrors() throws Exception {
		// Unclosed tags make the pull parser throw, and that is expected to surface as
		// UNEXPECTED_LOADING_ERROR.
		VastError error = failure("<VAST><Ad><InLine></VAST>");
		assertEquals(ErrorCode.UNEXPECTED_LOADING_ERROR, error.getCode());
		error = failure("<VAST><Ad><Wrapper></Wrapper></Ad></VAST>");
		assertEquals(ErrorCode.UNEXPECTED_LOADING_ERROR, error.getCode());
		assertEquals("Not a valid wrapper response.", error.getMessage());
		// ftp fails getMediaUrl's http(s) match, so no usable media URL remains.
		error = failure("<VAST><Ad><InLine><MediaFile>ftp://cdn.test/v.mp4</MediaFile></InLine></Ad></VAST>");
		assertEquals(ErrorCode.UNEXPECTED_LOADING_ERROR, error.getCode());
		assertEquals("No valid Media URL present", error.getMessage());
		// Clearing hits first means only the self-referencing case's requests are counted.
		hits.clear();
		// The wrapper points at its own URL. With MAX_WRAPPERS of n, the first fetch plus n
		// followed wrappers gives n + 1 requests, and since the document has no Error, nothing
		// else is requested.
		error = failure("<VAST><Ad><Wrapper><VASTAdTagURI>" + base + "/doc.xml</VASTAdTagURI></Wrapper></Ad></VAST>");
		assertEquals("Too many wrapper responses.", error.getMessage());
		assertEquals(1 + VastLoader.MAX_WRAPPERS, hits.size());
	}

	@Test
	public void anUnreachableUrlIsALoadTimeout() throws Exception {
		// With the server stopped the connection is refused, and that is expected to be reported
		// as VAST_LOAD_TIMEOUT.
		server.stop(0);
		VastError error = ((VastFailure) load(base + "/gone.xml")).getError();
		assertEquals(ErrorCode.VAST_LOAD_TIMEOUT, error.getCode());
	}
}
