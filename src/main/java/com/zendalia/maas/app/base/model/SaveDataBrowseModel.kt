package com.zendalia.maas.app.base.model

/**
 * Answer to saveDataBrowse and saveCallDataBrowse.
 */
class SaveDataBrowseModel : IModel()
