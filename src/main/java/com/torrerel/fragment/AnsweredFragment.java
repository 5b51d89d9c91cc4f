package com.torrerel.fragment;

import com.ralletra.dipaitool.DPConfig;

/**
 * Paged list of the user's answered questions (DPConfig.AnsweredHome): UnAnsweredFragment's list,
 * with its rows drawn as answered.
 */
public class AnsweredFragment extends UnAnsweredFragment {
    public AnsweredFragment() {
        listUrl = DPConfig.AnsweredHome;
        answered = true;
    }
}
