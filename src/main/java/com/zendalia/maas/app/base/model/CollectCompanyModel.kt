package com.zendalia.maas.app.base.model

/**
 * Answer to collecting or uncollecting a car or a company.
 */
class CollectCompanyModel : IModel()
