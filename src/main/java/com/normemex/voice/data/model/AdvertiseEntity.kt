package com.normemex.voice.data.model

import java.io.Serializable

// 开屏广告: ad_type "1" web page, "2" room, "3" main page, "4" person, "6" ad network
class AdvertiseEntity(var ad_type: String = "", var pic_url: String? = null, var rid: String = "0",
                      var link_url: String = "", var down_time: String = "3") : Serializable
