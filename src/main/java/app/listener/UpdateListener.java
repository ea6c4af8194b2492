package app.listener;

/**
 * 应用更新的监听
 */
public interface UpdateListener {
}
