package ppkk.punk.sdkcore.domain.pojo;

/**
 * Declared by User; nothing reads its members.
 */
public class InnerAuthInfo {
}
