package com.normemex.voice.data.model

// 验证配置
class AppConfEntity(val verify_conf: VerifyConf)
