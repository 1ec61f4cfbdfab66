/*
 * Stand-in for the RP1600 device SDK's JNI library "rp1600_sdk_native" (a vendor binary for the
 * handheld, not available here), loaded by com.zentemex.rp1600.sdk.util.SerialPort. It implements
 * SerialPort's natives over plain POSIX calls on the tty path given, so the port classes run on
 * any Linux host (e.g. against a pseudo-terminal):
 *   open      open(2) + termios raw mode, 8N1, at the given baud rate; fd, or -errno on failure
 *   write     write(2) until all count bytes are out; bytes written, or -errno
 *   read      poll(2) up to timeout ms, then one read(2) of at most count bytes;
 *   readFrom  bytes read, 0 on timeout, -errno on error (timeout < 0 waits without limit)
 *   readln    bytes up to and including '\n' or count bytes, within timeout ms in all
 *   setRTS    ioctl(2) TIOCMBIS / TIOCMBIC; 1, or -errno
 *   close     close(2); 0, or -errno
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o librp1600_sdk_native.so rp1600_serial.c
 */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

#define STANDIN_VERSION "1.0"

static speed_t to_speed(jint speed)
{
    switch (speed) {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    case 230400: return B230400;
    case 460800: return B460800;
    case 921600: return B921600;
    default: return B0;
    }
}

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Waits until fd is readable: 1 readable, 0 timed out, -errno on error. */
static int wait_readable(int fd, int timeout)
{
    struct pollfd pfd;
    int ret;

    pfd.fd = fd;
    pfd.events = POLLIN;
    do {
        ret = poll(&pfd, 1, timeout < 0 ? -1 : timeout);
    } while (ret < 0 && errno == EINTR);
    if (ret < 0)
        return -errno;
    return ret > 0 ? 1 : 0;
}

/* One read(2) into buf after waiting for data: bytes read, 0 on timeout, -errno on error. */
static int read_some(int fd, jbyte *buf, int count, int timeout)
{
    int ret;

    if (count == 0)
        return 0;
    ret = wait_readable(fd, timeout);
    if (ret <= 0)
        return ret;
    do {
        ret = read(fd, buf, count);
    } while (ret < 0 && errno == EINTR);
    return ret < 0 ? -errno : ret;
}

/* Throws ArrayIndexOutOfBoundsException unless [from, from + count) lies within array. */
static int check_range(JNIEnv *env, jbyteArray array, jint from, jint count)
{
    jsize len = (*env)->GetArrayLength(env, array);

    if (from < 0 || count < 0 || from > len || count > len - from) {
        jclass cls = (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException");
        if (cls != NULL)
            (*env)->ThrowNew(env, cls, "offset/count outside the buffer");
        return 0;
    }
    return 1;
}

/* Reads into array[from..from+count) with read_some and copies the bytes back. */
static jint read_into(JNIEnv *env, jint fd, jbyteArray buffer, jint from, jint count,
                      jint timeout)
{
    jbyte *tmp;
    int ret;

    if (!check_range(env, buffer, from, count))
        return -EINVAL;
    tmp = malloc(count > 0 ? count : 1);
    if (tmp == NULL)
        return -ENOMEM;
    ret = read_some(fd, tmp, count, timeout);
    if (ret > 0)
        (*env)->SetByteArrayRegion(env, buffer, from, ret, tmp);
    free(tmp);
    return ret;
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_open(JNIEnv *env, jobject thiz, jstring device,
                                                  jint speed, jboolean debug)
{
    const char *path;
    struct termios tio;
    speed_t baud = to_speed(speed);
    int fd, err;

    if (device == NULL)
        return -EINVAL;
    if (baud == B0) {
        if (debug)
            fprintf(stderr, "rp1600_sdk_native: unsupported speed %d\n", (int) speed);
        return -EINVAL;
    }
    path = (*env)->GetStringUTFChars(env, device, NULL);
    if (path == NULL)
        return -ENOMEM;

    /* O_NONBLOCK so the open does not wait for carrier; cleared once CLOCAL is set. */
    fd = open(path, O_RDWR | O_NOCTTY | O_NONBLOCK);
    if (fd < 0) {
        err = -errno;
        goto out;
    }
    if (tcgetattr(fd, &tio) < 0) {
        err = -errno;
        close(fd);
        goto out;
    }
    cfmakeraw(&tio);
    tio.c_cflag |= CLOCAL | CREAD;
    tio.c_cflag &= ~(CSTOPB | PARENB);
    tio.c_cc[VMIN] = 1;
    tio.c_cc[VTIME] = 0;
    cfsetispeed(&tio, baud);
    cfsetospeed(&tio, baud);
    if (tcsetattr(fd, TCSANOW, &tio) < 0
            || fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK) < 0) {
        err = -errno;
        close(fd);
        goto out;
    }
    tcflush(fd, TCIOFLUSH);
    err = fd;
out:
    if (debug)
        fprintf(stderr, "rp1600_sdk_native: open %s at %d: %d\n", path, (int) speed, err);
    (*env)->ReleaseStringUTFChars(env, device, path);
    return err;
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_write(JNIEnv *env, jobject thiz, jint fd,
                                                   jbyteArray data, jint count)
{
    jbyte *tmp;
    int done = 0, ret = 0;

    if (!check_range(env, data, 0, count))
        return -EINVAL;
    tmp = malloc(count > 0 ? count : 1);
    if (tmp == NULL)
        return -ENOMEM;
    (*env)->GetByteArrayRegion(env, data, 0, count, tmp);
    while (done < count) {
        ret = write(fd, tmp + done, count - done);
        if (ret < 0) {
            if (errno == EINTR)
                continue;
            ret = -errno;
            break;
        }
        done += ret;
    }
    free(tmp);
    return ret < 0 ? ret : done;
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_read(JNIEnv *env, jobject thiz, jint fd,
                                                  jbyteArray buffer, jint count, jint timeout)
{
    return read_into(env, fd, buffer, 0, count, timeout);
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_readFrom(JNIEnv *env, jobject thiz, jint fd,
                                                      jbyteArray buffer, jint from, jint count,
                                                      jint timeout)
{
    return read_into(env, fd, buffer, from, count, timeout);
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_readln(JNIEnv *env, jobject thiz, jint fd,
                                                    jbyteArray buffer, jint count, jint timeout)
{
    long long deadline = now_ms() + timeout;
    jbyte *tmp;
    int done = 0, ret = 0, left;

    if (!check_range(env, buffer, 0, count))
        return -EINVAL;
    tmp = malloc(count > 0 ? count : 1);
    if (tmp == NULL)
        return -ENOMEM;
    while (done < count) {
        left = timeout < 0 ? -1 : (int) (deadline - now_ms());
        if (timeout >= 0 && left < 0)
            left = 0;
        ret = read_some(fd, tmp + done, 1, left);
        if (ret <= 0)
            break;
        if (tmp[done++] == '\n')
            break;
    }
    if (done > 0)
        (*env)->SetByteArrayRegion(env, buffer, 0, done, tmp);
    free(tmp);
    /* A line cut short by the timeout still returns what arrived. */
    return ret < 0 && done == 0 ? ret : done;
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_setRTS(JNIEnv *env, jobject thiz, jint fd,
                                                    jboolean state)
{
    int bits = TIOCM_RTS;

    if (ioctl(fd, state ? TIOCMBIS : TIOCMBIC, &bits) < 0)
        return -errno;
    return 1;
}

JNIEXPORT jint JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_close(JNIEnv *env, jobject thiz, jint fd)
{
    return close(fd) < 0 ? -errno : 0;
}

JNIEXPORT jstring JNICALL
Java_com_zentemex_rp1600_sdk_util_SerialPort_version(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, STANDIN_VERSION);
}
