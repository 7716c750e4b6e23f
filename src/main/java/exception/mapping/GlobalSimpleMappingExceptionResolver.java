/*
 * Resolves Spring MVC handler exceptions through the inherited exception-to-view mapping, then
 * adds the request URL, a timestamp, the response status and a per-frame stack description to the
 * model. That description is logged at info level and given to the view as responseMessage.
 */
package exception.mapping;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

import utils.date.DateUtils;
import utils.log.Log;
import utils.log.Logs;

public class GlobalSimpleMappingExceptionResolver extends SimpleMappingExceptionResolver {
	
	private static final Log log = Logs.getLog(GlobalSimpleMappingExceptionResolver.class.getName());  
	public GlobalSimpleMappingExceptionResolver() {
		// log warnings under this class name
		setWarnLogCategory(this.getClass().getName());
	}

	/**
	 * Replaces the inherited warning text: the request is ignored and only the exception's
	 * localized message is kept.
	 */
	public String buildLogMessage(Exception e, HttpServletRequest request) {
		return "MVC exception: " + e.getLocalizedMessage();
	}
	@Override
	protected ModelAndView doResolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception exception) {
		// Call super method to get the ModelAndView
		ModelAndView mav = super
				.doResolveException(request, response, handler, exception);

		mav.addObject("url", request.getRequestURL());
		mav.addObject("timestamp", new Date());
		// Read after the super call, so any status code the mapping set on the response is what
		// the view sees.
		mav.addObject("status", response.getStatus());

		// one line per stack frame
		StringBuffer responseMessage = new StringBuffer();
		StackTraceElement trace[] = exception.getStackTrace();
		for (StackTraceElement stackTraceElement : trace) {
			// 发生异常的类
			String exclass = stackTraceElement.getClassName();
			// 发生异常的方法
			String method = stackTraceElement.getMethodName();
			// Each frame adds one line stamped with the current time, so a three-frame trace
			// yields three CRLF-ended lines, each naming the exception class.
			responseMessage.append(DateUtils.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")+":[类:"+exclass+"]调用"
					+ method + "时在第"
					+ stackTraceElement.getLineNumber() + "行代码处发生异常!"
					+ "异常类型:" + exception.getClass().getName()+"\r\n");
		}
		log.info(responseMessage.toString());
		mav.addObject("responseMessage",responseMessage.toString());
		return mav;
	}


}
