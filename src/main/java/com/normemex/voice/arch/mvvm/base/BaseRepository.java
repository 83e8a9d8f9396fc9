package com.normemex.voice.arch.mvvm.base;

/** Base of the module repositories (user, live room). */
public class BaseRepository extends AbsRepository {
}
