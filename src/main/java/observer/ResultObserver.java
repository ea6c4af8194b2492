package observer;

import rx.Subscriber;

/**
 * 请求结果的订阅者，子类实现onNext/onCompleted/onError
 */
public abstract class ResultObserver<T> extends Subscriber<T> {
}
