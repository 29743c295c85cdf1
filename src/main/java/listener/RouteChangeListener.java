package listener;

import java.util.List;

import com.vallaren.cloud.map.bean.NaviPathBean;

/**
 * Told when a route search started, failed, or found its routes.
 */
public interface RouteChangeListener {

    void onMapRouterStart();

    void onMapRouterCalcError();

    void onMapRouterChanger(List<NaviPathBean> paths);
}
