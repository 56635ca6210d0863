package com.amazon.oobe.commons.state;

/**
 * Listener used to callback on the status of state achievement.
 */
public interface IStateAchievementListener {
    void onAchieved();
    void onFailure();
}
