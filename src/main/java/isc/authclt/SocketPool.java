/*
 * The project's own class in isc.authclt. Here it holds no member: IscLog uses only
 * SocketPool.class, whose code source tells the directory that holds isc.jar.
 */
package isc.authclt;

/**
 * 用于定位jar包所在目录的类
 */
public class SocketPool {

}
