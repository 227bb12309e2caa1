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
	 * Each id is only a map key; which component sits under it is decided in getInstance, not by
	 * the field name. loggerId is the only public one.
	 */
	public static int loggerId = 10;
	private static int analyticsId = 20;
	private static int cacheId = 30;
	private static int settingsId = 40;
	private static int storageId = 50;
	private static int networkId = 60;
	private static int networkMonitorId = 70;
	private static int billingId = 80;
	private static int notificationId = 90;
	private static int imageLoaderId = 100;
	private static int locationId = 110;
	private static int trackerId = 120;
	private static int adsId = 130;
	private static int deviceId = 140;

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
			SystemManager s = instance;
			instance.register(SystemManager.loggerId, new AnalyticsComponent());
			instance.register(SystemManager.analyticsId, new DisplayComponent());
			instance.register(SystemManager.cacheId, new ConfigComponent());
			instance.register(SystemManager.settingsId, new CacheDirComponent());
			instance.register(SystemManager.storageId,
					new ImageCacheComponent());
			// Registered sixth although its id is 130: start and event order follow these calls,
			// not id values.
			instance.register(SystemManager.adsId, new DatabaseComponent());
			instance.register(SystemManager.networkId,
					new FeedHandlerComponent());
			instance.register(SystemManager.networkMonitorId,
					new NavigationComponent());
			instance.register(SystemManager.billingId, new AdComponent());
			instance.register(SystemManager.notificationId,
					new FlurryComponent());
			instance.register(SystemManager.imageLoaderId,
					new ViewFlipperComponent());
			instance.register(SystemManager.locationId, new SessionComponent());
			instance.register(SystemManager.trackerId,
					new ConnectivityComponent());
			instance.register(SystemManager.deviceId, new FeedComponent());
			// Set only after every register call has run.
			s.initialized = true;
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
	 * getAnalytics Gets the DisplayComponent object with the key analyticsId
	 * from components.
	 * 
	 * @return DisplayComponent from the analyticsId.
	 */
	public final DisplayComponent getAnalytics() {
		return (DisplayComponent) this
				.getComponent(SystemManager.analyticsId);
	}

	/**
	 * getCache retrieves the config cache component object.
	 * 
	 * @return ConfigComponent object stored in components with cache id.
	 */
	public final ConfigComponent getCache() {
		return (ConfigComponent) this.getComponent(SystemManager.cacheId);
	}

	/**
	 * getSettings retrieves the cachedir component object.
	 * 
	 * @return CacheDirComponent object requested.
	 */
	public final CacheDirComponent getSettings() {
		return (CacheDirComponent) this.getComponent(SystemManager.settingsId);
	}

	/**
	 * getStorage retrieves the ImageCache component object.
	 * 
	 * @return ImageCacheComponent object stores in the components array and
	 *         requested by storage id.
	 */
	public final ImageCacheComponent getStorage() {
		return (ImageCacheComponent) this.getComponent(SystemManager.storageId);
	}

	/**
	 * getNetwork retrieves the FeedHandlerComponent object.
	 * 
	 * @return FeedHandlerComponent object stored in components.
	 */
	public final FeedHandlerComponent getNetwork() {
		return (FeedHandlerComponent) this.getComponent(SystemManager.networkId);
	}

	/**
	 * getNetworkMonitor retrieves the NavigationComponent object.
	 * 
	 * @return NavigationComponent object stored in components.
	 */
	public final NavigationComponent getNetworkMonitor() {
		return (NavigationComponent) this
				.getComponent(SystemManager.networkMonitorId);
	}

	/**
	 * getBilling retrieves the AdComponent object.
	 * 
	 * @return the AdComponent object stored in components.
	 */
	public final AdComponent getBilling() {
		return (AdComponent) this.getComponent(SystemManager.billingId);
	}

	/**
	 * getNotifications retrieves the FlurryComponent object.
	 * 
	 * @return FlurryComponent object stored in components.
	 */
	public final FlurryComponent getNotifications() {
		return (FlurryComponent) this
				.getComponent(SystemManager.notificationId);
	}

	/**
	 * getImageLoader retrieves the ViewFlipper component object.
	 * 
	 * @return ViewFlipperComponent object stored in components.
	 */
	public final ViewFlipperComponent getImageLoader() {
		return (ViewFlipperComponent) this
				.getComponent(SystemManager.imageLoaderId);
	}

	/**
	 * getTracker retrieves the ConnectivityComponent object.
	 * 
	 * @return ConnectivityComponent object stored in components.
	 */
	public final ConnectivityComponent getTracker() {
		return (ConnectivityComponent) this
				.getComponent(SystemManager.trackerId);
	}

	/**
	 * getAds retrieves the DatabaseComponent object.
	 * 
	 * @return DatabaseComponent object stored in components.
	 */
	public final DatabaseComponent getAds() {
		return (DatabaseComponent) this.getComponent(SystemManager.adsId);
	}

	/**
	 * getDeviceInfo retrieves the FeedComponent object.
	 * 
	 * @return FeedComponent object stored in components.
	 */
	public final FeedComponent getDeviceInfo() {
		return (FeedComponent) this.getComponent(SystemManager.deviceId);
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
					AnalyticsComponent.getAnalytics().info("Creating "
							+ cmp.getClass().getSimpleName());
					cmp.start(c);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}
		// Logged even if some components failed to start.
		AnalyticsComponent.getAnalytics().info("System Manager Created");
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
					AnalyticsComponent.getAnalytics().info("Destroying "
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
		AnalyticsComponent.getAnalytics().info("System Manager Destroyed");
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
