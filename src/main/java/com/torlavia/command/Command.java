package com.torlavia.command;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.device.TransportComReadParams;

/*
 * Интерфейс для операций взаимодействия с датчиками.
 */
public interface Command<T> {

    /*
     * Формирует команду, чтобы отправлять ее для выполнения на устройстве.
     */
    byte[] composeCommand();

    /*
     * Парсит ответ, после выполнения команды на устройстве.
     */
    void parseCommand(byte[] bytes) throws HardwareException;

    /*
     * Возвращает результат команды.
     */
    T getResult();

    /*
     * Возвращает параметры чтения.
     */
    TransportComReadParams getReadComParams();

}
