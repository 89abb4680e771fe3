package io.elrarel.androidsdk.messaging;

/**
 * 
 * The TargetHandler allows to set any destination for the support of deep linking.
 * <p>
 * {@link TargetHandler} must be instantiated and referenced in order to handle the
 * view url deep link scheme, and also to handle any activities that prooved not
 * to be sufficient to handle the default action.
 * </p>
 * @see ElrarelAPI#getTargetHandler()
 */
public class TargetHandler {
	
	private Class default_activity;
	
	public TargetHandler(Class default_activity) {
		this.default_activity  = default_activity;
	}
	
	/**
	 * Override the default jump method to implement deepling into the apps.
	 * <p>
	 * The jump method may be overriden in order to implement the logic of jumping
	 * into the app, or handling of views that are not part of any activity. This 
	 * custom method may also be used to pass along information into any registered
	 * activities in the main app.
	 * </p>
	 * @param target Target is a url string with the target param.
	 *  
	 * @param toast 
	 * 			<b>boolean</b> parameter is used to notify the app the presence of a 
	 * 			toast type message to display. This is determined by the presence
	 * 			of the toast param in the url with value <i>true</i>.
	 * @param title The title of the message to be displayed from the toast.
	 * @param message The message body to be displayed from the toast.
	 */
	public void jump(String target, boolean toast, String title, String message) {
		// override the default native behaviour
	}
	
	
	/**
	 * Override the default jump method to implement deepling into the apps.
	 * <p>
	 * The jump method may be overriden in order to implement the logic of jumping
	 * into the app, or handling of views that are not part of any activity. This 
	 * custom method may also be used to pass along information into any registered
	 * activities in the main app.
	 * </p>
	 * @param target Target is a url string with the target param.
	 *  
	 */
	public void jump(String target) {
		// override the default native behaviour
	}

	public Class getDefaultActivity() {
		return default_activity;
	}

}
