/*
 * Tests an exception resolver by checking the returned error view, the status on the shared mock
 * response, the model's url and formatted trace, and the log records it emits.
 */
package exception.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

public class GlobalSimpleMappingExceptionResolverTest {

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	/**
	 * Each call builds a fresh resolver, with default view "error" and status 503, for a GET
	 * /orders request with no handler.
	 */
	private ModelAndView resolve(Exception exception) {
		GlobalSimpleMappingExceptionResolver resolver = new GlobalSimpleMappingExceptionResolver();
		resolver.setDefaultErrorView("error");
		resolver.setDefaultStatusCode(503);
		return resolver.resolveException(new MockHttpServletRequest("GET", "/orders"), response, null, exception);
	}

	@Test
	public void errorViewHoldsUrlStatusAndTrace() {
		// The offset is 18 hours minus the current UTC time of day, so local time reads about
		// 18:00; at 05:30 UTC the offset is 12.5 hours.
		java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (64800000 - System.currentTimeMillis() % 86400000), ""));
		IllegalStateException boom = new IllegalStateException("boom");
		ModelAndView mav = resolve(boom);
		assertEquals("error", mav.getViewName());
		assertEquals(503, response.getStatus());
		assertEquals(503, mav.getModel().get("status"));
		assertEquals("http://localhost/orders", mav.getModel().get("url").toString());
		// Frame zero is where boom was constructed, so the expected line number is that
		// statement's.
		String line = ":[类:" + getClass().getName() + "]调用errorViewHoldsUrlStatusAndTrace时在第"
				+ boom.getStackTrace()[0].getLineNumber() + "行代码处发生异常!异常类型:java.lang.IllegalStateException\r\n";
		String trace = (String) mav.getModel().get("responseMessage");
		assertTrue(trace, trace.matches("(?s)[-\\d]{10} 18[:\\d]{6}\\Q" + line + "\\E.*"));
	}

	@Test
	public void logsTraceAtInfoAndMessageAtWarning() {
		List<String> records = new ArrayList<>();
		Logger logger = Logger.getLogger(GlobalSimpleMappingExceptionResolver.class.getName());
		// ArrayList.add returns true, so the filter records each message yet rejects it, keeping
		// it off the console.
		logger.setFilter(record -> !records.add(record.getLevel() + " " + record.getMessage()));
		ModelAndView mav = resolve(new IllegalStateException());
		logger.setFilter(null);
		// The exception has no message, so the warning ends with null.
		assertEquals("[INFO " + mav.getModel().get("responseMessage") + ", WARNING MVC exception: null]", records.toString());
	}
}
