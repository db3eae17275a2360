package com.zendalia.maas.app.base.model

/**
 * Answer to saveActiveUser; resultCode 401 means the sent token is no longer accepted.
 */
class SaveActiveUserModel : IModel()
