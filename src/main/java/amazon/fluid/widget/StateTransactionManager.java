package amazon.fluid.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * StateTransactionManager tracks both current and pending states. It defers state updates
 * until the UI handler processes them, and hands changed or removed states to the AnchoringDelegate.
 *
 * @param <CONTAINER> The type of view that contains and manages the logical states
 *                    through StateViews and StateFactories.
 */
class StateTransactionManager<CONTAINER extends View & StateContainer<? extends AbstractStateFactory>> {
	
	/**
	 * Message code handled by StateHandler. The message's obj must be the Integer ID of a state
	 * that has a bound presenter, and that presenter is then updated on the main looper.
	 */
	private static final String LOG_TAG = StateTransactionManager.class.getName();
    static final int INVALIDATE_MSG = 0;
    
    // used to track which states are applied at any given time (including pending adds
    // and excluding pending removes).
    private final ArrayList<State> mVirtualAppliedStates = new ArrayList<State>();
    
    // the presenters for the current state(s), as well as pending adds/removes
	private final SparseArray<AbstractViewStatePresenter> mPresenters = new SparseArray<AbstractViewStatePresenter>();
    
    // pending tracker
    private final ArrayList<State> mStatesToAdd = new ArrayList<State>();
    private final HashSet<State> mStatesToRemove = new HashSet<State>();
    
	private final WeakReference<AnchoringDelegate> mAnchoringDelegate;
	
	// this goes 'null' if the widget detaches from the window, and back to valid if re-attached.
	private final WeakReference<CONTAINER> mStateContainer;
	
	// policy to communicate relationships between state (for sharing presenters between states)
	private final PresenterCachePolicy mCachePolicy;
	
	/**
	 * At most one of these is queued at a time (see triggerApplyStates). Handling it runs
	 * updateStates.
	 */
	static final int UPDATE_MSG = 1;
    
    public StateTransactionManager(CONTAINER view, AnchoringDelegate delegate, PresenterCachePolicy cachePolicy) {
    	mAnchoringDelegate = new WeakReference<AnchoringDelegate>(delegate);
    	mStateContainer = new WeakReference<CONTAINER>(view);
    	mCachePolicy = cachePolicy;
    }
    
    /**
     * Applies a state to the current widget. If the state is already applied it is only
     * rescheduled as a pending add. States are applied immediately to the virtual applied state
     * tracker, but pending states are only moved into active state when the UI handler runs.
     * 
     * @param state The state to apply
     */
    public void applyState(State state) {
    	// A null state is ignored and nothing is scheduled.
    	if (state == null) {
    		return;
    	}
    	
    	boolean alreadyApplied = false;
    	
    	// protect against trying to add two distinct states with an identical ID
    	for(State s : mVirtualAppliedStates) {
    		// States are matched by ID. An equal object with the same ID counts as already
    		// applied. A different object with the same ID is logged and rejected, and nothing is
    		// scheduled.
    		if (s.getStateId() == state.getStateId()) {
    			alreadyApplied = true;
    			
    			// if it's not the same state config, then this is bad for business.
    			if (!s.equals(state)) {
    				// TODO: This should be a resource string
    				Log.e(LOG_TAG, "Tried to add a state that was already applied but from a different source object: " + state + ", had: " + s);
    				return;
    			}
    			
    			break;
    		}
    	}

    	// when applying state, we remove it from the pending removes list and rely on
    	// the pending add to move it to on-deck.
    	mStatesToRemove.remove(state);
    	
    	// Only new IDs join the virtual list, so it holds at most one state per ID.
    	if(!alreadyApplied) {
    		mVirtualAppliedStates.add(state);
    	}
    	
    	// The contains() check keeps the pending list free of duplicates, so one update cycle adds
    	// a state at most once. An already applied state is still queued, so its presenter gets
    	// addState again.
    	if(!mStatesToAdd.contains(state)) {
    		mStatesToAdd.add(state);
    		triggerApplyStates();
    	}
    }
    
    /**
     * Removes a previously applied state from the widget. If no such state is applied,
     * this only logs the attempt.
     *
     * @param state The state to remove
     */
    public void removeState(State state) {
    	if (state == null) {
    		return;
    	}

    	// A state that was only pending an add is dropped with no further work. Only a state with
    	// a bound presenter queues a remove, because processRemoveState uses that presenter
    	// without a null check.
    	if(mVirtualAppliedStates.remove(state)) {
    		// if it was pending an add, remove it here
    		mStatesToAdd.remove(state);
    		
    		// if this is a presented state, schedule the removal/update.  Otherwise nothing more is needed.
    		if (mPresenters.get(state.getStateId()) != null) {
	    		mStatesToRemove.add(state);
	    		triggerApplyStates();
    		}
    	} else{
    		Log.i(LOG_TAG, "Tried to remove state that wasn't applied: " + state);
    	}
    }
    
    public void clearStates() {
    	// do this state by state so as to notify delegates that can provide the ability
    	// for animation/transitions.
    	while (!mVirtualAppliedStates.isEmpty()) {
    		// Each removeState call shrinks the list, so the loop ends. Element 0 is always
    		// applied, so the call never takes the logging branch.
    		State s = mVirtualAppliedStates.get(0);
    		this.removeState(s);
    	}
    }
    
    private void triggerApplyStates() {
    	// Locking on the handler makes the check and the send atomic across threads, so only one
    	// UPDATE_MSG is queued. ensureStateTransactionsComplete takes the same lock.
    	synchronized(mUiHandler) {
			if (!mUiHandler.hasMessages(UPDATE_MSG)) {
				mUiHandler.sendEmptyMessage(UPDATE_MSG);
			}
    	}
    }
    
    /**
     * Executes any pending updates. This method MUST be called from the main UI thread. Other
     * methods that are called to affect state presentations are serialized through this method
     * via the UI thread.
     */
    public void ensureStateTransactionsComplete() {
    	// Presenters and views are touched here, so the call has to run on the main thread.
    	if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("ensureStateTransactionsComplete must be called from the UI thread");
		}
    	
    	synchronized (mUiHandler) {
    		if(mUiHandler.hasMessages(UPDATE_MSG)) {
    			// The queued message is dropped first, so the handler does not run the same update
    			// a second time.
    			mUiHandler.removeMessages(UPDATE_MSG);
    			updateStates();
    		}
    	}
    }
    
    /**
     * Returns the live list, not a copy, so changes made by a caller alter the tracked states.
     */
    public List<State> getStates() {
    	return this.mVirtualAppliedStates;
    }
    
    public SparseArray<AbstractViewStatePresenter> getPresenters() {
    	return this.mPresenters;
    }
    
    /**
     * Updates any pending states. This is a 3 step process, first we process pending "removes",
     * then pending "adds", and finally the update is finalized, which anchors and updates the
     * presenters of all applied states and recycles presenters that no longer hold any state.
     */
    private void updateStates() {
    	// If the delegate or container has been collected, the pending collections are not cleared
    	// and stay queued for a later update.
    	if (!mStatesToAdd.isEmpty() || !mStatesToRemove.isEmpty()) {
    		AnchoringDelegate delegate = mAnchoringDelegate.get();
    		CONTAINER container = mStateContainer.get();
    		
    		if(delegate != null && container != null) {
    			// The delegate receives the live pending collections before they are processed.
    			delegate.beginUpdate(mStatesToRemove, mStatesToAdd);

    			// Removes run before adds. A state is never in both collections: applyState takes
    			// it out of the remove set, and removeState takes it out of the add list.
    			Iterator<State> removeIt = mStatesToRemove.iterator();
    			while (removeIt.hasNext()) {
    				State s = removeIt.next();
    				processRemoveState(s);
    			}
    			
    			Iterator<State> applyIt = mStatesToAdd.iterator();
				while (applyIt.hasNext()) {
					State s = applyIt.next();
					processApplyState(s);
				}
    			
		        // Finalizing also clears both pending collections.
		        processsFinalizeUpdate();
		        
			    delegate.endUpdate();
    		}
    	}
    }
    
    /**
     * Processes a pending state removal by removing the state from the presenter
     * currently bound to its state ID.
     * 
     * @param state The state to remove
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	private void processRemoveState(State state) {
    	int stateId = state.getStateId();
    	// Precondition: a presenter must be bound under this ID. removeState only queues states
    	// that meet this.
    	AbstractViewStatePresenter sp = mPresenters.get(stateId);
    	sp.removeState(state);
    }
    
    /**
     * Removes a presenter from this state manager instance. This will also perform a recycle
     * operation via the factory for further usage.
     * 
     * @param presenter The presenter to remove
     * @param stateId The state ID owning the presenter
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	private void removeAndRecyclePresenter(AbstractViewStatePresenter presenter, int stateId) {
    	// Either reference may have been collected, and each step is skipped on its own when its
    	// target is gone.
    	AnchoringDelegate delegate = mAnchoringDelegate.get();
    	
    	if (delegate != null) {
    		delegate.removePresenter(presenter);
    	}
    	
    	CONTAINER container = mStateContainer.get();
    	
    	if (container != null) {
    		container.getStatePresenterFactory().recyclePresenter(stateId, presenter);
    	}
    	
		// remove any related state associations to this presenter when it is removed/recycled
    	// this will prevent stale mappings to previously recycled instances.
    	int[] states = mCachePolicy.getStateAssociations(stateId);
    	if (states != null) {
    		for (int sid : states) {
    			mPresenters.remove(sid);
    		}
    	}
    }
    
    /**
     * Wires up the state to a presenter for this view so that state transitions will be reflected
     * in the view properly.
     *
     * @param state The state to process
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void processApplyState(State state) {
    	AbstractViewStatePresenter sp = getStatePresenter(state);
		
		sp.addState(state);
		
		// route the state's invalidations through the UI handler
		state.setHandler(mUiHandler);
    }
    
    /**
	 * Resolves a StatePresenter either from the currently bound set of presenters
	 * or from a new presenter being requested from the pool.  The framework attempts
	 * to use the map to share presenters between states, as needed.
	 * 
	 * @param state The state to get the presenter for
	 * @return The presenter
	 */
	private AbstractViewStatePresenter getStatePresenter(State state) {
		int stateId = state.getStateId();
		
		// resolve from the current set of presenters by state ID primarily,
		// and if not found we use the cache to find similar state presenters
		AbstractViewStatePresenter sp = mPresenters.get(stateId);
		int[] mapping = mCachePolicy.getStateAssociations(stateId);
		
		// Associations are only consulted when the ID has no presenter of its own, and the state's
		// own ID is skipped. The first associated ID with a bound presenter wins. For example,
		// with the mapping {3, 5} and a presenter bound to 5, state 3 shares that presenter.
		if (sp == null && mapping != null) {
			for (int sid : mapping) {
				if (sid == stateId) continue;
				
				sp = mPresenters.get(sid);
				if (sp != null) {
					break;
				}
			}
		}
		
		// if it wasn't found, then we need to request a new presenter from
		// the container's presenter factory
		if (sp == null) {
			CONTAINER container = mStateContainer.get();
			
			// because the order of events is not predefined here and the framework
			// allows for some no-op events like widget detached after save, we have
			// to fail on these getStatePresenter calls because there is nothing to
			// resolve it from.
			if (container == null) {
				// TODO: Log this at the log level warning because it's obviously broken if this
				// ever fired, but it won't hurt anything.
				return null;
			}
			
			// A factory that returns null is a hard failure, not a silent skip.
			sp = container.getStatePresenterFactory().getPresenter(container.getPresentationContext(), stateId);
			
			if (sp == null) {
				throw new IllegalStateException("Unable to locate presenter for state " + state);
			}
		}
		
		// now that we've retrieved the presenter, bind it into the cache for
		// use until it's finalized.
		mPresenters.put(stateId, sp);
		
		// A shared presenter is bound under the requesting ID as well, so the same instance can
		// appear under several IDs.
		return sp;
	}
	
	/**
     * Called once all updates have been performed to perform finalization tasks
     * for the update operation.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	protected void processsFinalizeUpdate() {
    	StateContainer view = mStateContainer.get();
    	AnchoringDelegate delegate = mAnchoringDelegate.get();
    	
    	if (delegate != null && view != null) {
			// now the final pass is responsible for:
			// 1. garbage collecting presenters of removed states
			// 2. creating presenters of applied states when needed
			// 3. anchoring them to the anchoring delegate and updating them
			Iterator<State> removeit = mStatesToRemove.iterator();
			// A presenter is recycled only once it holds no states. Its mapping for this ID is
			// dropped either way, so a shared presenter stays bound only under IDs that are still
			// applied.
			while(removeit.hasNext()) {
				State s = removeit.next();
				int id = s.getStateId();
				AbstractViewStatePresenter sp = mPresenters.get(id);
				
				if (sp != null) {
					if (sp.getStateCount() == 0) {
						this.removeAndRecyclePresenter(sp, id);
					}
					
					// TODO: Potentially faster to collect these up and removeAll() them at the
					// end of anchoring them all. That's actually just going to do the same thing
					// here under the hood - so the only minor motivation for outsourcing this
					// would be to avoid an allocation into the local stack of any new array.
					// First determine if that allocation is ok/acceptable.
					mPresenters.remove(id);
				}
			}
			
			// Every applied state must have a presenter bound by now, because sp is used without a
			// check. The presentation is created once, when missing, and every applied state is
			// re-anchored and updated on each cycle, including unchanged ones.
			for (State s : mVirtualAppliedStates) {
				int id = s.getStateId();
				AbstractViewStatePresenter sp;
				sp = this.getPresenters().get(id);
				
				// TODO: Investigate if there's a better place for this
				if (sp.getStatePresentation() == null) {
					sp.create(((StateContainer)view).getPresentationContext());
				}
				
				delegate.anchorPresenter(sp);
				sp.update(((StateContainer)view).getPresentationContext());
			}
			
			// The collections are cleared only on this path, so pending work survives a finalize
			// that was skipped.
			mStatesToRemove.clear();
        	mStatesToAdd.clear();
    	}
    }
    
    protected ArrayList<State> getStatesToAdd() {
    	return this.mStatesToAdd;
    }
    
    protected HashSet<State> getStatesToRemove() {
    	return this.mStatesToRemove;
    }

	/**
	 * The state handler processes events that need to interact with the UI: pending state
	 * updates and single state invalidation.
	 */
    private final StateHandler mUiHandler = new StateHandler();
    /**
     * The handler is bound to the main looper whatever thread constructs it, so queued updates and
     * invalidations always run on the UI thread.
     */
    class StateHandler extends Handler {
    	public StateHandler() {
			super(Looper.getMainLooper());
		}
    	
    	@Override
    	public String getMessageName(Message message) {
    		switch(message.what) {
    			case INVALIDATE_MSG:
    				return "INVALIDATE_MSG";
    			case UPDATE_MSG:
    				return "UPDATE_MSG";
    			default:
    				return super.getMessageName(message);
    		}
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		// The instanceof test also rejects a null obj.
    		if (msg.what == INVALIDATE_MSG && msg.obj != null && msg.obj instanceof Integer) {
    			Integer stateId = (Integer)msg.obj;
    			
    			@SuppressWarnings("rawtypes")
	    		AbstractViewStatePresenter presenter = mPresenters.get(stateId.intValue());
	    		if (presenter != null) {
		    		// the container may have been released in the meantime
		    		CONTAINER view = mStateContainer.get();
		    		
		    		// The presenter is updated only while the container is still reachable.
		    		if(view != null) {
		    			presenter.update(view.getPresentationContext());
		    		}
	    		}
    		} else if (msg.what == UPDATE_MSG) {
    			updateStates();
    		}
    		
    		super.handleMessage(msg);
    	}
    }
}
