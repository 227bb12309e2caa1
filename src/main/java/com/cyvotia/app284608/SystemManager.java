package com.cyvotia.app284608;

import android.content.Context;

import com.cyvotia.app284608.component.AdComponent;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.component.CacheDirComponent;
import com.cyvotia.app284608.component.ConfigComponent;
import com.cyvotia.app284608.component.ConnectivityComponent;
import com.cyvotia.app284608.component.DatabaseComponent;
import com.cyvotia.app284608.component.DisplayComponent;
import com.cyvotia.app284608.component.FeedComponent;
import com.cyvotia.app284608.component.FeedHandlerComponent;
import com.cyvotia.app284608.component.FlurryComponent;
import com.cyvotia.app284608.component.ImageCacheComponent;
import com.cyvotia.app284608.component.Lifecycle;
import com.cyvotia.app284608.component.NavigationComponent;
import com.cyvotia.app284608.component.SessionComponent;
import com.cyvotia.app284608.component.ViewFlipperComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * SystemManager used to keep all components in 1 place. Ensures correct
 * lifecycle ordering is handled: components are started in order of
 * registration and stopped in reverse order.
 * 
 * 
 */
public final class SystemManager implements Lifecycle {
	/**
	 * Each id is only a map key. loggerId is the only public one.
	 */
	public static int loggerId = 10;
	private static int displayId = 20;
	private static int configId = 30;
	private static int cacheDirId = 40;
	private static int imageCacheId = 50;
	private static int feedHandlerId = 60;
	private static int navigationId = 70;
	private static int adId = 80;
	private static int flurryId = 90;
	private static int viewFlipperId = 100;
	private static int sessionId = 110;
	private static int connectivityId = 120;
	private static int databaseId = 130;
	private static int feedId = 140;

	/**
	 * TreeMap keyed by boxed id, used only for lookup; start order comes from initOrder.
	 */
	private Map components = null;
	private List initOrder = null;
	private List destroyOrder = null;
	private boolean initialized;

	/**
	 * Created when the class loads; components are registered lazily by the first getInstance
	 * call.
	 */
	private static SystemManager instance = new SystemManager();

	/**
	 * Constructor Instantiates the object.
	 * 
	 */
	private SystemManager() {
		this.components = new TreeMap();
		this.initOrder = Collections.synchronizedList(new LinkedList());
		this.destroyOrder = Collections.synchronizedList(new LinkedList());
		this.initialized = false;
	}

	/**
	 * getInstance Returns the shared SystemManager, registering all the
	 * components first if this has not been done yet.
	 * 
	 * @return the shared SystemManager object.
	 */
	public static SystemManager getInstance() {
		// This is true again after stop(), which clears the maps and resets initialized, so the
		// next call registers fresh component objects.
		if (!instance.initialized) {
			instance.register(SystemManager.loggerId, new AnalyticsComponent());
			instance.register(SystemManager.displayId, new DisplayComponent());
			instance.register(SystemManager.configId, new ConfigComponent());
			instance.register(SystemManager.cacheDirId, new CacheDirComponent());
			instance.register(SystemManager.imageCacheId,
					new ImageCacheComponent());
			// Registered sixth although its id is 130: start and event order follow these calls,
			// not id values.
			instance.register(SystemManager.databaseId, new DatabaseComponent());
			instance.register(SystemManager.feedHandlerId,
					new FeedHandlerComponent());
			instance.register(SystemManager.navigationId,
					new NavigationComponent());
			instance.register(SystemManager.adId, new AdComponent());
			instance.register(SystemManager.flurryId,
					new FlurryComponent());
			instance.register(SystemManager.viewFlipperId,
					new ViewFlipperComponent());
			instance.register(SystemManager.sessionId, new SessionComponent());
			instance.register(SystemManager.connectivityId,
					new ConnectivityComponent());
			instance.register(SystemManager.feedId, new FeedComponent());
			// Set only after every register call has run.
			instance.initialized = true;
		}
		return instance;
	}

	/**
	 * isEnabled Returns a boolean indicating whether or not the component is
	 * enabled.
	 * 
	 * @return boolean true whether or not the component is enabled.
	 */
	@Override
	public final boolean isEnabled() {
		// The manager itself is always enabled; each component's own isEnabled is checked on every
		// call.
		return true;
	}

	/**
	 * getLogger Gets the AnalyticsComponent object with the key loggerId from
	 * components.
	 * 
	 * @return AnalyticsComponent object requested.
	 */
	public final AnalyticsComponent getLogger() {
		// Like every getter here, this returns null after stop() has cleared the map, until
		// getInstance registers again.
		return (AnalyticsComponent) this
				.getComponent(SystemManager.loggerId);
	}

	/**
	 * getDisplayComponent Gets the DisplayComponent object with the key displayId
	 * from components.
	 * 
	 * @return DisplayComponent from the displayId.
	 */
	public final DisplayComponent getDisplayComponent() {
		return (DisplayComponent) this
				.getComponent(SystemManager.displayId);
	}

	/**
	 * getConfigComponent retrieves the config component object.
	 * 
	 * @return ConfigComponent object stored in components with config id.
	 */
	public final ConfigComponent getConfigComponent() {
		return (ConfigComponent) this.getComponent(SystemManager.configId);
	}

	/**
	 * getCacheDirComponent retrieves the cachedir component object.
	 * 
	 * @return CacheDirComponent object requested.
	 */
	public final CacheDirComponent getCacheDirComponent() {
		return (CacheDirComponent) this.getComponent(SystemManager.cacheDirId);
	}

	/**
	 * getImageCacheComponent retrieves the ImageCache component object.
	 * 
	 * @return ImageCacheComponent object stores in the components array and
	 *         requested by image cache id.
	 */
	public final ImageCacheComponent getImageCacheComponent() {
		return (ImageCacheComponent) this.getComponent(SystemManager.imageCacheId);
	}

	/**
	 * getFeedHandlerComponent retrieves the FeedHandlerComponent object.
	 * 
	 * @return FeedHandlerComponent object stored in components.
	 */
	public final FeedHandlerComponent getFeedHandlerComponent() {
		return (FeedHandlerComponent) this.getComponent(SystemManager.feedHandlerId);
	}

	/**
	 * getNavigationComponent retrieves the NavigationComponent object.
	 * 
	 * @return NavigationComponent object stored in components.
	 */
	public final NavigationComponent getNavigationComponent() {
		return (NavigationComponent) this
				.getComponent(SystemManager.navigationId);
	}

	/**
	 * getAdComponent retrieves the AdComponent object.
	 * 
	 * @return the AdComponent object stored in components.
	 */
	public final AdComponent getAdComponent() {
		return (AdComponent) this.getComponent(SystemManager.adId);
	}

	/**
	 * getFlurryComponent retrieves the FlurryComponent object.
	 * 
	 * @return FlurryComponent object stored in components.
	 */
	public final FlurryComponent getFlurryComponent() {
		return (FlurryComponent) this
				.getComponent(SystemManager.flurryId);
	}

	/**
	 * getViewFlipperComponent retrieves the ViewFlipper component object.
	 * 
	 * @return ViewFlipperComponent object stored in components.
	 */
	public final ViewFlipperComponent getViewFlipperComponent() {
		return (ViewFlipperComponent) this
				.getComponent(SystemManager.viewFlipperId);
	}

	/**
	 * getConnectivityComponent retrieves the ConnectivityComponent object.
	 * 
	 * @return ConnectivityComponent object stored in components.
	 */
	public final ConnectivityComponent getConnectivityComponent() {
		return (ConnectivityComponent) this
				.getComponent(SystemManager.connectivityId);
	}

	/**
	 * getDatabaseComponent retrieves the DatabaseComponent object.
	 * 
	 * @return DatabaseComponent object stored in components.
	 */
	public final DatabaseComponent getDatabaseComponent() {
		return (DatabaseComponent) this.getComponent(SystemManager.databaseId);
	}

	/**
	 * getFeedComponent retrieves the FeedComponent object.
	 * 
	 * @return FeedComponent object stored in components.
	 */
	public final FeedComponent getFeedComponent() {
		return (FeedComponent) this.getComponent(SystemManager.feedId);
	}

	/**
	 * register allows regiestration of components during instatiation.
	 * 
	 * @param id
	 *            int of the particular component requested.
	 * @param c
	 *            Lifecycle the particular component itself.
	 */
	private void register(int id, Lifecycle c) {
		// A repeated id replaces the map entry, but both components stay in initOrder and receive
		// lifecycle calls.
		this.components.put(id, c);
		this.initOrder.add(c);
	}

	/**
	 * getComponent gets the requested component
	 * 
	 * @param id
	 *            int of the component requested.
	 * @return Lifecycle object of the requested component if it is contained in
	 *         components.
	 */
	public final Lifecycle getComponent(int id) {
		// Null for an id that is not registered.
		return (Lifecycle) this.components.get(id);
	}

	/**
	 * start creates the register component for the context based on the order
	 * requested at registration.
	 * 
	 * @param c
	 *            Context of the currently running application.
	 */
	@Override
	public final synchronized void start(Context c) {
		// destroyOrder is rebuilt from initOrder on each start, so stop() reverses the order of
		// the last start; before any start it is empty and stop() stops nothing.
		this.destroyOrder.clear();
		this.destroyOrder.addAll(this.initOrder);
		Collections.reverse(this.destroyOrder);

		Iterator iter = this.initOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			// A failing component is reported and the loop moves on, so later components still
			// start.
			try {
				if (cmp.isEnabled()) {
					// Logs through the static AnalyticsComponent accessor, not through the
					// component registered in this map.
					AnalyticsComponent.getLogger().info("Creating "
							+ cmp.getClass().getSimpleName());
					cmp.start(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
		// Logged even if some components failed to start.
		AnalyticsComponent.getLogger().info("System Manager Created");
	}

	/**
	 * stop destroys registered component of the context based on reverse order
	 * requested at registration.
	 * 
	 * @param c
	 *            Context of the currently running application
	 */
	@Override
	public final synchronized void stop(Context c) {
		// Reverse of start order, so a component stops before the ones registered earlier.
		Iterator iter = this.destroyOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			try {
				if (cmp.isEnabled()) {
					AnalyticsComponent.getLogger().info("Destroying "
							+ cmp.getClass().getSimpleName());
					cmp.stop(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
		// initOrder is cleared but destroyOrder is kept until the next start rebuilds it.
		this.components.clear();
		this.initOrder.clear();
		// Lets the next getInstance call register new components.
		this.initialized = false;
		AnalyticsComponent.getLogger().info("System Manager Destroyed");
	}

	/**
	 * onForeground forwards the foreground event to all enabled components in
	 * order of creation.
	 * 
	 * @param c
	 *            Context of the currently running application
	 */
	@Override
	public final synchronized void onForeground(Context c) {
		// Same order as start; disabled components are skipped and one failure does not stop the
		// rest. The three handlers below follow the same rules.
		Iterator iter = this.initOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			try {
				if (cmp.isEnabled()) {
					cmp.onForeground(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
	}

	/**
	 * onBackground forwards the background event to all enabled components in
	 * order of creation.
	 * 
	 * @param c
	 *            Context of the currently running application
	 */
	@Override
	public final synchronized void onBackground(Context c) {
		Iterator iter = this.initOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			try {
				if (cmp.isEnabled()) {
					cmp.onBackground(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
	}

	/**
	 * onPause forwards the pause event to all enabled components in order of
	 * creation.
	 * 
	 * @param c
	 *            Context of the currently running application.
	 */
	@Override
	public final synchronized void onPause(Context c) {
		Iterator iter = this.initOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			try {
				if (cmp.isEnabled()) {
					cmp.onPause(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
	}

	/**
	 * onResume forwards the resume event to all enabled components in order of
	 * creation.
	 * 
	 * @param c
	 *            Context of the currently running application.
	 */
	@Override
	public final synchronized void onResume(Context c) {
		Iterator iter = this.initOrder.iterator();

		while (iter.hasNext()) {
			Lifecycle cmp = (Lifecycle) iter.next();
			try {
				if (cmp.isEnabled()) {
					cmp.onResume(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
	}
}
