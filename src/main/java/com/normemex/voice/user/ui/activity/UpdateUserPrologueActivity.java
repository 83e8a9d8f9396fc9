package com.normemex.voice.user.ui.activity;

/** Edits the prologue, the text sent on each match: the same page as the other texts (type 102). */
public class UpdateUserPrologueActivity extends UpdateUserInfoActivity {
}
