package com.zendalia.maas.app.base.model

/**
 * One province of the city dictionary, with its cities and their districts (name and code).
 */
class GetCityDictModel {
    var name: String = ""
    /**
     * "childrens" matches the reply key at every level; renaming the field breaks parsing.
     */
    var childrens: List<ChildrensDTO>? = null

    class ChildrensDTO {
        var name: String = ""
        var childrens: List<ChildrensDTO1>? = null

        class ChildrensDTO1 {
            var name: String = ""
            var code: String = ""
        }
    }
}
