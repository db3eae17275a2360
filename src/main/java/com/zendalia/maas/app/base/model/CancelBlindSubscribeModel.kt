package com.zendalia.maas.app.base.model

/*
    城市2D码盲订解除绑定
* */
class CancelBlindSubscribeModel
