// STAND-IN for Amazon's event notification service, which cannot be reached here (see the class comment).
package amazon;

import com.amazon.notifications.doc._2007_01_16.EventNotification;
import com.amazon.notifications.doc._2007_01_16.EventNotificationPage;
import com.amazon.notifications.doc._2007_01_16.GetEvents;
import com.amazon.notifications.doc._2007_01_16.GetEventsResponse;
import com.amazon.notifications.doc._2007_01_16.GetMore;
import com.amazon.notifications.doc._2007_01_16.GetMoreResponse;
import com.amazon.notifications.doc._2007_01_16.ObjectFactory;
import com.amazon.notifications.doc._2007_01_16.PagingCookie;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.xml.bind.JAXBContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPMessage;

import milera.util.StringHelper;
import milera.util.XMLNodeBuilder;

import org.w3c.dom.Node;

/**
 * STAND-IN for Amazon's event notification service (https://notifications.amazon.com), which can't
 * be reached here. It answers the SOAP requests GetEvents and GetMore of
 * com.amazon.notifications.EventNotificationServiceClient with pages of events: one per order file
 * (*.xml holding one OrderReport) in the folder <orders>/<EventType>/ whose orderDate is on or after
 * StartDate, oldest first, the file's text as EventBody. Limit and EventsPerPage are kept; the
 * paging cookie carries where the next page starts. The security header is not checked.
 * Start: java amazon.NotificationServer <port> <orders folder> [most events per page]
 */
public class NotificationServer implements HttpHandler {

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : Integer.MAX_VALUE);
		System.out.println("Amazon event notification stand-in on port " + args[0] + ", orders in " + args[1]);
	}

	public static HttpServer start(int port, File orders, int maxperpage) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new NotificationServer(orders, maxperpage));
		server.start();
		return server;
	}

	final File orders;
	final int maxperpage;
	final JAXBContext jaxb;

	NotificationServer(File orders, int maxperpage) throws Exception {
		this.orders = orders;
		this.maxperpage = maxperpage;
		this.jaxb = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName());
	}

	public void handle(HttpExchange exchange) {
		try {
			SOAPMessage reply = MessageFactory.newInstance().createMessage();
			try {
				SOAPMessage request = MessageFactory.newInstance().createMessage(null, exchange.getRequestBody());
				Object req = jaxb.createUnmarshaller().unmarshal(firstElement(request.getSOAPBody()));
				jaxb.createMarshaller().marshal(answer(req), reply.getSOAPBody());
			} catch (Exception e) {
				e.printStackTrace();
				reply.getSOAPBody().addFault(reply.getSOAPPart().getEnvelope().createName("Client", "", "http://schemas.xmlsoap.org/soap/envelope/"),
						"" + StringHelper.getFirstMessage(e));
			}
			reply.saveChanges();
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(reply.getSOAPBody().hasFault() ? 500 : 200, 0);
			OutputStream out = exchange.getResponseBody();
			reply.writeTo(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	static Node firstElement(SOAPBody body) {
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) return n;
		}
		throw new RuntimeException("empty SOAP body");
	}

	/**
	 * Cookie: eventType, start time in ms, limit and the index of the next event, base64 encoded.
	 */
	Object answer(Object req) throws Exception {
		if (req instanceof GetEvents) {
			GetEvents ge = (GetEvents) req;
			long limit = ge.getLimit() == null ? Long.MAX_VALUE : ge.getLimit().longValue();
			GetEventsResponse r = new GetEventsResponse();
			r.setResults(page(ge.getEventType(), ge.getStartDate().toGregorianCalendar().getTimeInMillis(), limit, 0, ge.getEventsPerPage()));
			return r;
		}
		if (req instanceof GetMore) {
			GetMore gm = (GetMore) req;
			String[] c = new String(Base64.getDecoder().decode(gm.getPagingCookie().getCookie()), "UTF-8").split("\n", -1);
			GetMoreResponse r = new GetMoreResponse();
			r.setResults(page(c[0], Long.parseLong(c[1]), Long.parseLong(c[2]), Integer.parseInt(c[3]), gm.getEventsPerPage()));
			return r;
		}
		throw new RuntimeException("not supported: " + req.getClass().getName());
	}

	EventNotificationPage page(String eventType, long start, long limit, int from, Long eventsPerPage) throws Exception {
		ArrayList events = events(eventType, start);
		int total = (int) Math.min(events.size(), limit);
		int perpage = Math.min(maxperpage, eventsPerPage == null ? 100 : eventsPerPage.intValue());
		int to = Math.min(total, from + perpage);
		EventNotificationPage page = new EventNotificationPage();
		page.setEventNotifications(new EventNotificationPage.EventNotifications());
		page.getEventNotifications().getEventNotification().addAll(events.subList(Math.min(from, to), to));
		page.setMorePagesExist(to < total);
		if (to < total) {
			PagingCookie cookie = new PagingCookie();
			cookie.setCookie(Base64.getEncoder().encodeToString((eventType + "\n" + start + "\n" + limit + "\n" + to).getBytes("UTF-8")));
			cookie.setTimeToLive(DatatypeFactory.newInstance().newDuration("PT5M"));
			cookie.setBackOffTime(DatatypeFactory.newInstance().newDuration("PT0S"));
			page.setPagingCookie(cookie);
		}
		return page;
	}

	ArrayList events(String eventType, long start) throws Exception {
		ArrayList events = new ArrayList();
		File[] files = new File(orders, eventType).listFiles();
		if (files == null) return events;
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().endsWith(".xml")) continue;
			String body = StringHelper.getFileasString(files[i]);
			String orderDate = new XMLNodeBuilder(body).getRoot().getChildwithNameNonNull("orderDate").getValue().trim();
			XMLGregorianCalendar time = DatatypeFactory.newInstance().newXMLGregorianCalendar(orderDate);
			if (time.toGregorianCalendar().getTimeInMillis() < start) continue;
			EventNotification e = new EventNotification();
			e.setEventType(eventType);
			e.setTimeStamp(time);
			e.setEventBody(body);
			events.add(e);
		}
		events.sort((a, b) -> ((EventNotification) a).getTimeStamp().toGregorianCalendar().compareTo(((EventNotification) b).getTimeStamp().toGregorianCalendar()));
		return events;
	}
}
