/*
 * Loads pages of online music, either a recommended list or search results for a word, and sends
 * reports about music. Each outcome reaches observers through postData under a key the caller
 * supplies. Both list loaders share one pageIndex and move it before each request. They post the
 * list on code 200 and null in every other case, including a request failure. Every request is
 * handed to addDisposable, which is inherited from LiveRoomRepository.
 */
package com.normemex.voice.liveroom.data.repository;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.liveroom.data.LiveRoomRepository;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;

import java.util.List;

public class MusicRepository extends LiveRoomRepository {

    /**
     * Shared by loadMusicList and loadMusicListByCategory, so mixing the two without a refresh
     * keeps one counter running: a recommend refresh asks for page 0, a load-more asks for 1, and
     * a following non-refresh search asks for page 2.
     */
    private int pageIndex = 0;


    /**
     * isRefresh true restarts at page 0. False moves to the next page before the request is sent,
     * so the index advances even if that request later fails.
     */
    public void loadMusicList(String key, boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
        } else {
            pageIndex = pageIndex + 1;
        }
        // Asks for a fixed page size of 50.
        addDisposable(apiService.getRecommendMusicList(pageIndex, 50)
                .compose(RxSchedulers.<BaseResponse<List<OnlineMusicEntity>>>applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<OnlineMusicEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<OnlineMusicEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse<List<OnlineMusicEntity>> response) {
                        // Only code 200 counts as success. A non-200 body or a null response posts
                        // null under the same key, so observers must read null as "no data" rather
                        // than as an empty page.
                        if (response != null && response.getCode() == 200) {
                            MusicRepository.this.postData(key, response.getData());
                        } else {
                            MusicRepository.this.postData(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        MusicRepository.this.postData(key, null);
                    }
                }));
    }

    /**
     * Follows the same paging rule as loadMusicList, but sends searchWord to the search endpoint
     * and passes no page size.
     */
    public void loadMusicListByCategory(String key, String searchWord, boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
        } else {
            pageIndex = pageIndex + 1;
        }
        addDisposable(apiService.searchMusic(searchWord, pageIndex)
                .compose(RxSchedulers.<BaseResponse<List<OnlineMusicEntity>>>applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<OnlineMusicEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<OnlineMusicEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse<List<OnlineMusicEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            MusicRepository.this.postData(key, response.getData());
                        } else {
                            MusicRepository.this.postData(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        MusicRepository.this.postData(key, null);
                    }
                }));
    }


    /**
     * 举报内容
     */
    public void reportContent(String key, int type, String uid, String reason, String resources) {
        addDisposable(apiService.addReportMusic(type, uid, reason, resources)
                .compose(RxSchedulers.<BaseResponse>applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // Posts a fixed success or failure message rather than the response,
                            // so observers of this key receive display text in both cases.
                            MusicRepository.this.postData(key, "举报成功！");
                        } else {
                            MusicRepository.this.postData(key, "举报失败！");
                        }
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        // On a request failure, the error text is posted exactly as received
                        // instead of one of the fixed messages.
                        MusicRepository.this.postData(key, error);
                    }
                }));
    }
}
