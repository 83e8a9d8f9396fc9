package com.normemex.voice.data.model

// 审核开关: 1 while the app is under store review
class VerifyConf(var status: Int = 0)
