package com.torrerel.fragment;

import com.ralletra.dipaitool.DPConfig;

/**
 * The achievement tab of DailyQuestsActivity: DailyQuestsFragment's list of
 * DPConfig.AchievementList, reloaded like it when a claim posts EventBusType(true).
 */
public class AchievementFragment extends DailyQuestsFragment {
    public AchievementFragment() {
        listUrl = DPConfig.AchievementList;
    }
}
