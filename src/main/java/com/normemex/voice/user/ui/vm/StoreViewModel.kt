/*
 * Forwards store, dress-up, backpack, room and activity requests to a MineRepository, tagging each
 * call with an event key so its result can be matched to the request. Each key field is filled
 * once per instance from EventKeyUtil.getEventKey(). Dress-list requests choose their key by tab
 * type through getListKey. Every call goes through mRepository?, so nothing is sent while the
 * repository is null.
 */
package com.normemex.voice.user.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.user.data.source.MineRepository

class StoreViewModel(application: Application) : AbsViewModel<MineRepository>(application) {
    /**
     * Observers must match results against these same field values, so replacing a key after a
     * request is made means its result is posted under the old key.
     */
    var getDressUpShopKey: String = EventKeyUtil.getEventKey()
    var getMutualFollowKey: String = EventKeyUtil.getEventKey()
    var sendOrBuyCarKey: String = EventKeyUtil.getEventKey()
    var sendOrBuyFrameKey: String = EventKeyUtil.getEventKey()
    var sendOrBuyBadgeKey: String = EventKeyUtil.getEventKey()
    var getDressListKey: String = EventKeyUtil.getEventKey()
    var getMineDressKey: String = EventKeyUtil.getEventKey()
    var getNewDressKey: String = EventKeyUtil.getEventKey()
    var getMineDressedKey: String = EventKeyUtil.getEventKey()
    var activeCarKey: String = EventKeyUtil.getEventKey()
    var activeFrameKey: String = EventKeyUtil.getEventKey()
    var activeBadgeKey: String = EventKeyUtil.getEventKey()
    var recommendKeyList: String = EventKeyUtil.getEventKey()
    var carKeyList: String = EventKeyUtil.getEventKey()
    var frameKeyList: String = EventKeyUtil.getEventKey()
    var badgeKeyList: String = EventKeyUtil.getEventKey()
    var myRoomListKey: String = EventKeyUtil.getEventKey()
    var myActListKey: String = EventKeyUtil.getEventKey()
    var backpackKetList: String = EventKeyUtil.getEventKey()





    /**
     * Reading this property starts a repository load every time; the value itself is Unit, or null
     * when there is no repository.
     */
    val dressUpShopIndex: Unit?
        get() = mRepository?.loadStoreTip(getDressUpShopKey)

    fun getMutualFollowList(page: Int) {
        mRepository?.loadMutualFollow(page, getMutualFollowKey)
    }

    fun sendOrBuyBadge(dstuid: String?, badgeId: String?) {
        mRepository?.buyBadge(dstuid, badgeId, sendOrBuyBadgeKey)
    }

    fun sendOrBuyCar(dstuid: String?, carId: String?) {
        mRepository?.buyCar(dstuid, carId, sendOrBuyCarKey)
    }

    fun sendOrBuyFrame(dstuid: String?, frameId: String?) {
        mRepository?.buyFrame(dstuid, frameId, sendOrBuyFrameKey)
    }

    /**
     * The key depends only on type, not on category or page: type 2 posts under frameKeyList, type
     * 7 under recommendKeyList, so pages and categories within one tab share a key.
     */
    fun getDressList(type: Int, category: Int, page: Int) {
        mRepository?.loadStockDressList(type, category, page, getListKey(type))
    }

    fun getBackpackList(cid: Int, page: Int) {
        mRepository?.loadMyPackage(cid, page, backpackKetList)
    }

    fun getMineDress(type: Int) {
        mRepository?.loadMineDressCategory(type, getMineDressKey)
    }

    fun getNewDress(token: String?) {
        mRepository?.loadNewDress(token, getNewDressKey)
    }

    /**
     * Like dressUpShopIndex, each read issues loadMineDressed rather than returning cached data.
     */
    val mineDressed: Unit?
        get() = mRepository?.loadMineDressed(getMineDressedKey)

    fun activeCar(id: Int) {
        mRepository?.activeCar(id, activeCarKey)
    }

    fun activeFrame(id: Int) {
        mRepository?.activeFrame(id, activeFrameKey)
    }

    /**
     * All three values go to the repository in a single call, nulls included.
     */
    fun activeBadge(bd1: String?, bd2: String?, bd3: String?) {
        mRepository?.activeBadge(bd1, bd2, bd3, activeBadgeKey)
    }

    // Event key of the dress list for the given tab type; unknown types fall back to the first tab
    fun getListKey(type: Int): String {
        return when (type) {
            0 -> recommendKeyList
            1 -> carKeyList
            2 -> frameKeyList
            3 -> badgeKeyList
            else -> recommendKeyList
        }

    }

    /**
     * Takes no page argument, so each call repeats the same load under myRoomListKey.
     */
    fun getMyRoom() {
        mRepository?.loadMyRooms(myRoomListKey)
    }

    fun getActList() {
        mRepository?.loadActivityCenter(myActListKey)
    }
}
