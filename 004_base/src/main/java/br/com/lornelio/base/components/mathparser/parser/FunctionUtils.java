/*
 * Invokes by reflection a method named in a math expression and converts its result into the value
 * types the expression code works with. invokeMethod picks the target class and receiver from an
 * explicit calling instance or, failing that, from the userFunctions map keyed by the expression
 * name, then passes them to retrieveObjectByReflection. That method tries the exact signature
 * first, falls back to a single Object[] parameter, maps Number and Date results to BigDecimal and
 * LocalDateTime, and wraps every failure in ExpressionComputingException.
 */
package br.com.lornelio.base.components.mathparser.parser;

import br.com.lornelio.base.components.mathparser.MathFunctionWrapper;
import br.com.lornelio.base.exceptions.infrastructure.ExpressionComputingException;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

public final class FunctionUtils {

    private FunctionUtils() {
    }

    /**
     * A non-null callingInstance takes precedence over userFunctions. A registered wrapper
     * supplies both the receiver and the real method name, so the name written in the expression
     * can differ from the method that runs.
     */
    public static Object invokeMethod(String nameInExpression, String methodName, Class<?>[] argsTypes, Object[] args, Object callingInstance, MathContext mathContext, Map<String, MathFunctionWrapper> userFunctions) {
        Class<?> clazz = null;
        Object instanceToUse = null;
        String methodNameToInvoke = methodName;
        if (callingInstance != null) {
            // a Class instance means the method is invoked statically on that class
            clazz = callingInstance instanceof Class<?> ? (Class<?>) callingInstance : callingInstance.getClass();
            instanceToUse = callingInstance;
        } else if (userFunctions != null
                && userFunctions.size() != 0
                && userFunctions.containsKey(nameInExpression)) {
            MathFunctionWrapper functionWrapper = userFunctions.get(nameInExpression);
            instanceToUse = functionWrapper.getCallingInstance();
            clazz = instanceToUse instanceof Class<?> ? (Class<?>) instanceToUse : instanceToUse.getClass();
            methodNameToInvoke = functionWrapper.getMethodName();
        }


        // Reached when there is no calling instance and the name is not registered; because clazz
        // is null, the message shows the bare expression name without a class prefix.
        if (clazz == null) {
            throw new UnsupportedOperationException("Method not added to compiler/interpreter: "
                    + generateMethodSignature(clazz, methodName, argsTypes));
        }
        return retrieveObjectByReflection(methodNameToInvoke, clazz, argsTypes, args, instanceToUse, mathContext);
    }

    private static Object retrieveObjectByReflection(String name, Class<?> clazz, Class<?>[] argsTypes, Object[] args,
                                                     Object instanceToUse, MathContext mathContext) {
        try {
            Method method;
            try {
                method = clazz.getMethod(name, argsTypes);
            } catch (NoSuchMethodException e) {
                // sem a assinatura exata, um método de mesmo nome com argumentos variáveis (Object...) recebe todos
                method = clazz.getMethod(name, Object[].class);
                // Wrapping the array as the only element makes invoke pass the whole argument list
                // to the Object[] parameter instead of spreading it across several parameters.
                args = new Object[] {args};
            }
            Object returnObj = method.invoke(instanceToUse, args);
            if (returnObj == null) {
                throw new ExpressionComputingException(String.format("Operação não permitida: o método '%s' retornou " +
                        "incorretamente um objeto NULL", generateMethodSignature(clazz, name, argsTypes)));
            }
            if (checkIfNativeType(returnObj)) {
                return returnObj;
            }
            if (returnObj instanceof Number) {
                // Conversion goes through toString, so Integer 3 becomes "3" and then BigDecimal
                // 3, rounded to the mathContext precision.
                return new BigDecimal(returnObj.toString(), mathContext);
            }
            if (returnObj instanceof Date) {
                // The system default zone is used, so the resulting LocalDateTime depends on the
                // JVM's time zone.
                return LocalDateTime.ofInstant(((Date)returnObj).toInstant(), ZoneId.systemDefault());
            }
            throw new ExpressionComputingException(String.format("Tipo de retorno não esperado para a função %s: %s",
                    generateMethodSignature(clazz, name, argsTypes), returnObj.getClass().getCanonicalName()));
        } catch (ExpressionComputingException e) {
            // Rethrown as is so that the specific messages above are not rewrapped by the generic
            // handler below.
            throw e;
        } catch (Exception e) {
            // This also covers a failed Object[] fallback lookup, access errors and exceptions
            // thrown inside the invoked method.
            throw new ExpressionComputingException(String.format("Exceção inesperada ao chamar o método '%s'",
                    generateMethodSignature(clazz, name, argsTypes)), e);
        }
    }

    private static boolean checkIfNativeType(Object returnObj) {

        return returnObj instanceof BigDecimal
            || returnObj instanceof Boolean
            || returnObj instanceof String
            || returnObj instanceof LocalDateTime;
    }

    /**
     * For example, Math with "max" and two double types gives "java.lang.Math.max(double,
     * double)".
     */
    private static String generateMethodSignature(Class<?> clazz, String methodName, Class<?>[] argsTypes) {
        final StringBuilder message = new StringBuilder(clazz == null ?
                "" : clazz.getCanonicalName());
        if (clazz != null) {
            message.append(".");
        }
        message.append(methodName).append("(");
        for (Class<?> argType : argsTypes) {
            message.append(argType.getCanonicalName()).append(", ");
        }
        if (argsTypes.length > 0) {
            // drop the trailing ", "
            message.deleteCharAt(message.length() - 1);
            message.deleteCharAt(message.length() - 1);
        }
        return message.append(")").toString();
    }
}
