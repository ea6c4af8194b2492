/*
 * Observable that marks itself changed before each notifyObservers, so every call reaches all
 * registered observers.
 */
package app.ui.adapter;

import java.util.Observable;

/**
 * 全局刷新通知，发出的通知都会送到观察者
 */
public class ObservableNotifier extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
