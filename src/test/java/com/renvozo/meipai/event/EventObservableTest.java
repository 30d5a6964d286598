/*
 * Checks that EventObservable delivers a posted name and data to a registered observer, and stops
 * once the observer is unregistered. The observer records each event as "name=data". A single
 * expected entry shows the like was heard and the delete posted after unregistering was not.
 */
package com.renvozo.meipai.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventObservableTest {

	@Test
	public void postedEventReachesOnlyRegisteredObservers() {
		final List<String> heard = new ArrayList<String>();
		EventObserver observer = new EventObserver() {
			@Override
			public void onEvent(String name, Object data) {
				heard.add(name + "=" + data);
			}
		};
		EventObservable bus = EventObservable.getInstance();
		// As PhotoDetailFragment registers in onCreate, posts a like and unregisters in onDestroy.
		bus.registerObserver(observer);
		bus.notifyObservers("ACTION_CREATE_LIKE", "photo 7");
		bus.unregisterObserver(observer);
		bus.notifyObservers("ACTION_PHOTO_DELETE", "photo 7");

		assertEquals(Arrays.asList("ACTION_CREATE_LIKE=photo 7"), heard);
	}
}
