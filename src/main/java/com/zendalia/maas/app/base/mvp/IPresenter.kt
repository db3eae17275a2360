package com.zendalia.maas.app.base.mvp

interface IPresenter<T : IView> {
    /**
     * IView接口被赋值 Presenter就可以和UI层交互了
     */
    fun onAttach(view: T)

    /**
     * 摧毁 view与presenter销毁
     */
    fun onDetach()
}
