/*
 * Defines the concrete events posted through EventRegistry, one final subclass per ModuleEventType
 * constant. Each subclass returns a fixed enum value from getEventType, which the Event base
 * constructor reads, and the registry files handlers under that value's key. A handler registered
 * with one instance of a class therefore receives every later-posted instance of the same class.
 * Optional payload fields are filled by setters that return this, so they can be chained after
 * construction.
 */
package com.amazon.oobe.commons.events;

/**
 * Class created to contain all the events in one java file
 */
public class EventList {
	
	/**
	 * Event to post to the Module Navigation bus to instruct it to go to the next module
	 */
	public static final class NEXT_MODULE_EVENT extends Event {
		/**
		 * Defaults to false unless setRevisitable is called before posting.
		 */
		private boolean mRevisitable;

		/**
		 * Call this before setSender in a chain, because setSender returns the base Event type and
		 * the result can no longer reach setRevisitable.
		 */
		public NEXT_MODULE_EVENT setRevisitable(boolean revisitable) {
			mRevisitable = revisitable;
			return this;
		}

		public boolean isRevisitable() {
			return mRevisitable;
		}

		/**
		 * Runs inside Event's constructor before this class's fields are initialized, so it must
		 * only return a constant and must never read mRevisitable or any other instance state.
		 */
		@Override
		public IEventType getEventType() {
			return ModuleEventType.NEXT_MODULE;
		}
	}

	public static final class PREV_MODULE_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.PREV_MODULE;
		}
	}

	public static final class SKIP_TO_NEXT_MODULE_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.SKIP_TO_NEXT_MODULE;
		}
	}

	public static final class OOBE_STARTED_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.OOBE_STARTED;
		}
	}

	public static final class DISMISS_WHITE_LOADING_MESSAGE_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.DISMISS_WHITE_LOADING_MESSAGE;
		}
	}

	public static final class EXIT_OOBE_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.EXIT_OOBE;
		}
	}

	public static final class OOBE_COMPLETED_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.OOBE_COMPLETED;
		}
	}

	public static final class RESTORE_SUCCESSFUL_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.DEVICE_RESTORE_SUCCESSFUL;
		}
	}

	public static final class RESTORE_FAILED_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.DEVICE_RESTORE_FAILED;
		}
	}

	public static final class RESET_TO_REGISTRATION_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.RESET_TO_REGISTRATION;
		}
	}

	public static final class SHOW_WHITE_LOADING_MESSAGE_EVENT extends Event {
		private String mText;
		/**
		 * Like mText, it stays null unless set; the handler that shows the message can call
		 * onLoadingMessageShown on it.
		 */
		private LoadingMessageEventCallback mCallback;

		public SHOW_WHITE_LOADING_MESSAGE_EVENT setText(String text) {
			mText = text;
			return this;
		}

		public SHOW_WHITE_LOADING_MESSAGE_EVENT setCallback(LoadingMessageEventCallback callback) {
			mCallback = callback;
			return this;
		}

		public String getText() {
			return mText;
		}

		public LoadingMessageEventCallback getCallback() {
			return mCallback;
		}

		@Override
		public IEventType getEventType() {
			return ModuleEventType.SHOW_WHITE_LOADING_MESSAGE;
		}
	}

	public static final class DEVICE_REGISTERED_EVENT extends Event {
		private boolean mIsNewUser;

		public DEVICE_REGISTERED_EVENT setIsNewUser(boolean isNewUser) {
			mIsNewUser = isNewUser;
			return this;
		}

		public boolean isNewUser() {
			return mIsNewUser;
		}

		@Override
		public IEventType getEventType() {
			return ModuleEventType.DEVICE_REGISTERED;
		}
	}

	public static final class DEVICE_DEREGISTERED_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.DEVICE_DEREGISTERED;
		}
	}

	public static final class WIFI_CONNECTED_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.WIFI_CONNECTED;
		}
	}

	public static final class ACCONT_FIXUP_SUCCESS_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.ACCOUNT_FIX_SUCCESS;
		}
	}
	
	public static final class ACCOUNT_FIXUP_KFT_SUCCESS_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.ACCOUNT_FIX_KFT_SUCCESS;
		}
	}
	
	public static final class ACCOUNT_FIXUP_KFT_FINISH_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.ACCOUNT_FIX_KFT_FINISH;
		}
	}
	
	public static final class LOCKSCREEN_SETUP_DONE_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.LOCKSCREEN_SETUP_DONE;
		}
	}
	
	public static final class SYNC_FROM_CLOUD_EVENT extends Event {
		
		/**
		 * The registry's key ignores this value, so handlers registered with one api receive
		 * events posted with any other api.
		 */
		private String api;
		public String getApi() {
			return api;
		}

		/**
		 * Unlike the other setters here, this returns nothing and cannot be chained.
		 */
		public void setApi(String api) {
			this.api = api;
		}

		/**
		 * This is the only constructor, so even a registration-only instance must pass an api, for
		 * example new SYNC_FROM_CLOUD_EVENT(null).
		 */
		public SYNC_FROM_CLOUD_EVENT(String api) {
			this.api = api;
		}
		@Override
		public IEventType getEventType() {
			return ModuleEventType.SYNC_FROM_CLOUD;
		}
	}

	public static final class START_FFS_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.START_FFS_EVENT;
		}
	}

	/**
	 * Carries no payload, so a handler learns only the event type and whatever sender was attached
	 * through setSender.
	 */
	public static final class MOVE_TO_LANGUAGE_PICKER_EVENT extends Event {
		@Override
		public IEventType getEventType() {
			return ModuleEventType.MOVE_TO_LANGUAGE_PICKER;
		}
	}


}
